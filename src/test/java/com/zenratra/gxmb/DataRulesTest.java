/*
 * Checks the rules that favourites, feedback, time formatting, collection helpers and beacon
 * settings keep, each straight through its helper class with no screen. The database helpers are
 * taken from getInstance on the test Application, and AppTestCase drops those singletons after
 * each test, so each test starts from new helpers.
 */
package com.zenratra.gxmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.Cursor;
import android.os.Parcel;

import com.midarel.beacon.kit.BaseSettings;
import com.midarel.beacon.kit.constants.AdvertisingInterval;
import com.midarel.beacon.kit.constants.EnergySavingMode;
import com.midarel.beacon.kit.constants.TransmitPower;
import com.zenratra.gxmb.db.DbFavoriteHelper;
import com.zenratra.gxmb.db.DbFeedbackHelper;
import com.zenratra.gxmb.model.FavoriteModel;
import com.zenratra.gxmb.utils.CollectionUtils;
import com.zenratra.gxmb.utils.TimeUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the favourites, feedback, time and beacon-settings code rests on. */
public class DataRulesTest extends AppTestCase {

    /**
     * Favourites are keyed by model and id together: saving a key again replaces the row, and the
     * list is newest first.
     */
    @Test
    public void favouritesReplaceDuplicatesListNewestFirstAndSurviveClose() {
        Application app = RuntimeEnvironment.getApplication();
        DbFavoriteHelper db = DbFavoriteHelper.getInstance(app);
        // A successful insert returns a positive row id.
        assertTrue(db.insertFavorite(favourite("exhibit", 1, "Drum")) > 0);
        db.insertFavorite(favourite("video", 1, "Casting"));
        db.insertFavorite(favourite("exhibit", 2, "Lamp"));
        // Saving the same model and id again replaces the row, which becomes the newest.
        db.insertFavorite(favourite("exhibit", 1, "Drum again"));
        // The replaced row moves to the front; the video with id 1 is kept because its model
        // differs from the exhibit with the same id.
        assertEquals(Arrays.asList("Drum again", "Lamp", "Casting"), titles(db.getAllData()));

        assertTrue(db.isFavorite("exhibit", 2));
        assertTrue(db.isFavorite("video", 1));
        assertFalse(db.isFavorite("video", 2));
        assertEquals("Lamp", db.query(null, "model=? and id=?", new String[]{"exhibit", "2"}).title);
        // query returns null when no row matches; id 99 was never saved.
        assertNull(db.query(null, "id=?", new String[]{"99"}));

        // Deleting takes only the row of that model and id.
        assertEquals(1, db.deleteFavorite(favourite("exhibit", 1, null)));
        assertEquals(0, db.deleteFavorite(favourite("exhibit", 1, null)));
        assertTrue(db.isFavorite("video", 1));

        // Screens close the helper on stop; the next use reopens it.
        db.close();
        assertTrue(db.isFavorite("exhibit", 2));
        // The rows read after reopening are those left after the delete, still newest first.
        assertEquals(Arrays.asList("Lamp", "Casting"), titles(db.getAllData()));
    }

    /**
     * The feedback store begins with the greeting stored as a reply, and each insert tells the
     * observers its content and type.
     */
    @Test
    public void feedbackStartsWithTheGreetingAndTypesCommentsAndReplies() {
        Application app = RuntimeEnvironment.getApplication();
        DbFeedbackHelper db = DbFeedbackHelper.getInstance(app);
        final List<String> told = new ArrayList<>();
        // The observer gets the content and type of each insert, in order; comments come out as
        // type 0 and replies as type 1.
        db.addDataObserver((content, type) -> told.add(type + ":" + content));
        db.insertComment("Is the museum open on Monday?");
        db.insertReply("Yes, from 9:00.");
        assertEquals(Arrays.asList("0:Is the museum open on Monday?", "1:Yes, from 9:00."), told);

        // Rows are keyed by content, so each of the three texts can be looked up for its type.
        Map<String, Integer> rows = new HashMap<>();
        Cursor cursor = db.getAllData();
        while (cursor.moveToNext()) {
            rows.put(cursor.getString(cursor.getColumnIndex(DbFeedbackHelper.CONTENT)),
                    cursor.getInt(cursor.getColumnIndex(DbFeedbackHelper.TYPE)));
        }
        cursor.close();
        // Three rows: the greeting that the store begins with, the comment and the reply.
        assertEquals(3, rows.size());
        // The greeting, from the feedback_1 string, is stored as a reply.
        assertEquals(Integer.valueOf(DbFeedbackHelper.TYPE_REPLY), rows.get(app.getString(R.string.feedback_1)));
        // isUser is true for the comment's type and false for the reply's.
        assertTrue(DbFeedbackHelper.isUser(rows.get("Is the museum open on Monday?")));
        assertFalse(DbFeedbackHelper.isUser(rows.get("Yes, from 9:00.")));
    }

    /**
     * TimeUtil's formats for date ranges, post times, relative ages and media durations.
     */
    @Test
    public void timeUtilFormatsRangesAgesAndDurations() {
        // Noon UTC, so the dates hold in any time zone.
        assertEquals("2016/05/15--06/20", TimeUtil.getTimeFromSec(1463313600L, 1466424000L));
        assertEquals("2016/05/15--2017/01/10", TimeUtil.getTimeFromSec(1463313600L, 1484049600L));
        // A post time this old is shown as a date.
        assertEquals("2016-05-15", TimeUtil.getPostTime(1463313600L));
        // TimeUtil takes seconds, not milliseconds.
        long now = System.currentTimeMillis() / 1000;
        // A post from one minute ago and an age of one minute or of three days get the relative
        // wording the app shows.
        assertEquals("刚刚", TimeUtil.getPostTime(now - 60));
        assertEquals("今天", TimeUtil.convertToTime(now - 60));
        assertEquals("3天前", TimeUtil.convertToTime(now - 3 * 24 * 3600 - 60));
        // Durations are in seconds: 125 gives 2 minutes and 5 seconds.
        assertEquals("02:05", TimeUtil.getTimeString(125));
        assertEquals("59:59", TimeUtil.getTimeString(3599));
        // 3599 and 3600 both give "59:59", so the test expects the minutes part never to pass 59.
        assertEquals("59:59", TimeUtil.getTimeString(3600));
    }

    /**
     * The collection helpers take null where a list or array is expected and answer as for an
     * empty one.
     */
    @Test
    public void collectionUtilsAreNullSafe() {
        List<String> none = null;
        List<String> two = Arrays.asList("a", "b");
        assertEquals(0, CollectionUtils.size(none));
        assertEquals(2, CollectionUtils.size(two));
        assertTrue(CollectionUtils.isEmpty(none));
        assertTrue(CollectionUtils.isEmpty(Collections.emptyList()));
        assertTrue(CollectionUtils.isNotEmpty(two));
        assertTrue(CollectionUtils.isEmpty((int[]) null));
        assertTrue(CollectionUtils.isEmpty(new int[0]));
        assertFalse(CollectionUtils.isEmpty(new String[]{"a"}));
        // uniqueSet gives an empty set for a null array and folds duplicates, so "a", "a", "b"
        // give a set of 2.
        assertEquals(0, CollectionUtils.uniqueSet((String[]) null).size());
        assertEquals(2, CollectionUtils.uniqueSet(new String[]{"a", "a", "b"}).size());
        // get returns null for an index below 0 or at the size, 2 here, instead of throwing.
        assertNull(CollectionUtils.get(two, -1));
        assertNull(CollectionUtils.get(two, 2));
        assertEquals("b", CollectionUtils.get(two, 1));
        assertNull(CollectionUtils.first(none));
        assertNull(CollectionUtils.last(none));
        assertEquals("a", CollectionUtils.first(two));
        assertEquals("b", CollectionUtils.last(two));
    }

    /**
     * BaseSettings written to a parcel and read back keeps its measured power, and the fields
     * never set come back as UNKNOWN.
     */
    @Test
    public void baseSettingsRoundTripThroughAParcel() {
        BaseSettings settings = new BaseSettings();
        settings.setMeasuredPower(-59);
        Parcel parcel = Parcel.obtain();
        settings.writeToParcel(parcel, 0);
        // The read must start where the write began.
        parcel.setDataPosition(0);
        BaseSettings back = BaseSettings.CREATOR.createFromParcel(parcel);
        assertEquals(-59, back.getMeasuredPower());
        assertEquals(TransmitPower.UNKNOWN, back.getTransmitPower());
        assertEquals(AdvertisingInterval.UNKNOWN, back.getAdvertisingInterval());
        assertEquals(EnergySavingMode.UNKNOWN, back.getEnergySavingMode());

        // An ordinal the enum does not have is refused.
        parcel.setDataPosition(0);
        parcel.writeInt(TransmitPower.values().length);
        parcel.setDataPosition(0);
        try {
            BaseSettings.CREATOR.createFromParcel(parcel);
            fail("read an unknown transmit power");
        } catch (ArrayIndexOutOfBoundsException expected) {
            // as documented
        }
        // The parcel is recycled once both reads are done.
        parcel.recycle();
    }

    /**
     * Title may be null where only the model and id matter, as in the deletes.
     */
    private static FavoriteModel favourite(String model, int id, String title) {
        FavoriteModel favourite = new FavoriteModel();
        favourite.model = model;
        favourite.id = id;
        favourite.title = title;
        return favourite;
    }

    /**
     * Titles in list order, so an assertion checks order as well as content.
     */
    private static List<String> titles(List<FavoriteModel> rows) {
        List<String> titles = new ArrayList<>();
        for (FavoriteModel row : rows) {
            titles.add(row.title);
        }
        return titles;
    }
}
