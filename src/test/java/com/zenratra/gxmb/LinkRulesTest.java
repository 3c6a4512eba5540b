package com.zenratra.gxmb;

import static com.zenratra.gxmb.StubHosts.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.zenratra.gxmb.activity.ArticleActivity;
import com.zenratra.gxmb.activity.EcologyDetailActivity;
import com.zenratra.gxmb.activity.ExhibitDetailActivity;
import com.zenratra.gxmb.activity.ExhibitionDetailActivity;
import com.zenratra.gxmb.activity.ViewVideoActivity;
import com.zenratra.gxmb.utils.AppUtil;
import com.zenratra.view3d.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on: AppUtil's kzl:// links both ways and FavoriteProvider's URI matching. */
public class LinkRulesTest extends AppTestCase {

    @Test
    public void eachModelLinksToItsScreenAndBack() {
        // Each pair is a model name and the screen its link must open. Event and exhibition links
        // both land on ExhibitionDetailActivity, and the 3D model is given as the literal
        // "model3d".
        Object[][] routes = {
                {AppUtil.EXHIBIT, ExhibitDetailActivity.class}, {AppUtil.EXHIBITION, ExhibitionDetailActivity.class},
                {AppUtil.EVENT, ExhibitionDetailActivity.class}, {AppUtil.VENUE, EcologyDetailActivity.class},
                {AppUtil.COLUMN, ArticleActivity.class}, {AppUtil.MODEL_VIDEO, ViewVideoActivity.class},
                {"model3d", UnityPlayerActivity.class}};
        for (Object[] r : routes) {
            Intent intent = AppUtil.createGxmbIntent((String) r[0], 12);
            assertEquals("kzl://" + r[0] + "/12", intent.getDataString());
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // The link alone, with no explicit component set, must resolve through route to the
            // class name paired with the model.
            assertEquals(((Class<?>) r[1]).getName(), route(intent));
            assertEquals(12, AppUtil.getIdFromIntent(intent));
        }
        // No screen shows pictures (the favourites list opens them in its own window).
        assertNull(AppUtil.createGxmbIntent(AppUtil.MODEL_PIC, 3));
        assertNull(AppUtil.createGxmbIntent(null, 3));
    }

    @Test
    public void idComesFromExtraThenLinkPathElseMinusOne() {
        // The extra wins over the path: the link says 12, but the id extra of 7 is what comes
        // back.
        Intent both = AppUtil.createGxmbIntent(AppUtil.EXHIBIT, 12).putExtra("id", 7);
        assertEquals(7, AppUtil.getIdFromIntent(both));
        // A non-numeric segment, an empty path, an intent without data and a null intent each give
        // -1 rather than throwing.
        assertEquals(-1, AppUtil.getIdFromIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("kzl://exhibit/abc"))));
        assertEquals(-1, AppUtil.getIdFromIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("kzl://exhibit/"))));
        assertEquals(-1, AppUtil.getIdFromIntent(new Intent()));
        assertEquals(-1, AppUtil.getIdFromIntent(null));
    }

    @Test
    public void providerServesOnlyTheFavoriteCollection() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri collection = Uri.parse("content://com.zenratra.gxmb/favorite");
        ContentValues row = new ContentValues();
        row.put("id", 20);
        row.put("model", "model3d");
        row.put("title", "Bronze Drum 3D");
        // Insert on the collection returns the collection URI itself, not a per-row URI such as
        // .../favorite/20.
        assertEquals(collection, resolver.insert(collection, row));

        // A single row's URI matches but is not served; an unknown URI is not served either.
        for (String other : new String[]{"content://com.zenratra.gxmb/favorite/1", "content://com.zenratra.gxmb/other"}) {
            // Each of the two URIs must get null from query and insert and 0 from update and
            // delete, so no call on them reaches the table.
            Uri uri = Uri.parse(other);
            assertNull(other, resolver.query(uri, null, null, null, null));
            assertNull(other, resolver.insert(uri, row));
            assertEquals(other, 0, resolver.update(uri, row, null, null));
            assertEquals(other, 0, resolver.delete(uri, null, null));
        }

        // Rows are addressed by the pair of id and model, passed as selection arguments in that
        // order to match "id=? and model=?".
        String[] key = {"20", "model3d"};
        row.put("title", "Drum 3D");
        // The title changes from "Bronze Drum 3D" to "Drum 3D", and the count of 1 shows the key
        // matched only the row inserted above.
        assertEquals(1, resolver.update(collection, row, "id=? and model=?", key));
        Cursor cursor = resolver.query(collection, new String[]{"title"}, "id=? and model=?", key, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Drum 3D", cursor.getString(0));
        cursor.close();
        // Deleting twice shows that the first call removed the one matching row and the second
        // found none left.
        assertEquals(1, resolver.delete(collection, "id=? and model=?", key));
        assertEquals(0, resolver.delete(collection, "id=? and model=?", key));
    }
}
