/*
 * Covers five rules, each with real app classes: the search adapter's position mapping and
 * folding, the beacon manager's observer fan-out and held data, the major/minor parsing of an
 * access point's MAC, the private link restriction in the scan screen, and the beacon table.
 * Search groups are built from JSON through Gson, so each entity is filled the way a server reply
 * would fill it. The beacon manager and the beacon table helper come from getInstance, so state
 * one test leaves there is seen by later calls; the observer test ends by clearing the manager.
 */
package com.zenratra.gxmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.midarel.beacon.kit.Beacon;
import com.zenratra.gxmb.activity.ExhibitDetailActivity;
import com.zenratra.gxmb.activity.QrScanActivity;
import com.zenratra.gxmb.adapter.StickyExListViewAdapter;
import com.zenratra.gxmb.db.DbBeaconHelper;
import com.zenratra.gxmb.model.GuideBeaconModel;
import com.zenratra.gxmb.model.WifiLocPostModel;
import com.zenratra.gxmb.model.SearchModel.ResultEntity.CommonEntity;
import com.zenratra.gxmb.model.SearchModel.ResultEntity.ListEntity;
import com.zenratra.gxmb.utils.IbeaconManager;
import com.zenratra.gxmb.utils.WifiUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The rules under search, scan and the beacon guide: the search groups' positions and folding, the
 * beacon observers, major/minor from an access point's MAC, the scanned link's restriction and the
 * beacon table.
 */
public class GuideRulesTest extends AppTestCase {

    /** Groups of the given sizes, the way SearchActivity numbers them; child c of group g is titled "g.c". */
    static List<CommonEntity> groups(int... sizes) {
        // Each group is parsed from JSON text, and the group id is set afterwards because it is
        // not part of that text. For example, groups(2) parses
        // {"title":"G0","model":"m0","list":[{"id":0,"title":"0.0"},{"id":1,"title":"0.1"}]}.
        List<CommonEntity> groups = new ArrayList<>();
        for (int g = 0; g < sizes.length; g++) {
            StringBuilder list = new StringBuilder();
            for (int c = 0; c < sizes[g]; c++) {
                // The comma goes before every child but the first, so a size of 0 yields an empty
                // "list":[] and the JSON still parses.
                list.append(c == 0 ? "" : ",").append("{\"id\":").append(c).append(",\"title\":\"").append(g + "." + c).append("\"}");
            }
            CommonEntity group = new Gson().fromJson("{\"title\":\"G" + g + "\",\"model\":\"m" + g + "\",\"list\":[" + list + "]}",
                    CommonEntity.class);
            // The id equals the group's index, which is why getHeaderId below can be checked
            // against the plain group numbers.
            group.setGroupId(g);
            groups.add(group);
        }
        return groups;
    }

    /**
     * Casts the row item to ListEntity; call it only on positions that hold a child, since getItem
     * returns null past the last row.
     */
    static String title(StickyExListViewAdapter adapter, int position) {
        return ((ListEntity) adapter.getItem(position)).getTitle();
    }

    @Test
    public void searchGroupsMapPositionsAndFold() {
        StickyExListViewAdapter adapter = new StickyExListViewAdapter(RuntimeEnvironment.getApplication());
        assertEquals(0, adapter.getCount());
        adapter.refreshData(groups(5, 3, 1));
        // Rows count children only, with no header rows: 5 + 3 + 1 = 9.
        assertEquals(9, adapter.getCount());
        // Group 0 takes positions 0 to 4, group 1 takes 5 to 7, and group 2 takes 8.
        int[] group = {0, 0, 0, 0, 0, 1, 1, 1, 2};
        for (int p = 0; p < group.length; p++) {
            assertEquals(group[p], adapter.getAdjustGroupPosition(p));
            assertEquals(group[p], adapter.getHeaderId(p));
        }
        // Position 9 lies past the last row and is expected to map to group 0.
        assertEquals(0, adapter.getAdjustGroupPosition(9));
        assertEquals("m1", adapter.getModel(adapter.getAdjustGroupPosition(6)));
        // Position 6 is the second child of group 1 (6 - 5 = 1), so its title is "1.1".
        assertEquals("1.1", title(adapter, 6));
        assertEquals("2.0", title(adapter, 8));
        assertNull(adapter.getItem(9));
        // The header of group 0, which has five children, shows its "more" arrow rotated to 90
        // degrees; group 2, at position 8, has a single child and hides the arrow.
        assertEquals(90f, adapter.getHeaderView(0, null, null).findViewById(R.id.more).getRotation(), 0);
        assertEquals(View.INVISIBLE, adapter.getHeaderView(8, null, null).findViewById(R.id.more).getVisibility());

        // a group of two or fewer never folds
        assertFalse(adapter.onGroupClick(2));
        assertEquals(9, adapter.getCount());
        // a folded group keeps its first two rows; the later groups move up
        assertFalse(adapter.onGroupClick(0));
        assertEquals(6, adapter.getCount());
        assertEquals("0.1", title(adapter, 1));
        assertEquals("1.0", title(adapter, 2));
        assertEquals("2.0", title(adapter, 5));
        assertEquals(1, adapter.getHeaderId(2));
        assertEquals(2, adapter.getHeaderId(5));
        // Folding group 1 drops 1.2, leaving 5 rows: 0.0, 0.1, 1.0, 1.1, 2.0.
        assertFalse(adapter.onGroupClick(1));
        assertEquals(5, adapter.getCount());
        assertEquals("1.1", title(adapter, 3));
        assertEquals("2.0", title(adapter, 4));
        // A second click on folded group 0 unfolds it and returns true. The three rows come back
        // (5 + 3 = 8) while group 1 stays folded, so position 6 holds 1.1 and position 7 holds
        // 2.0.
        assertTrue(adapter.onGroupClick(0));
        assertEquals(8, adapter.getCount());
        assertEquals("0.4", title(adapter, 4));
        assertEquals("1.1", title(adapter, 6));
        // new results unfold everything
        adapter.refreshData(groups(3, 4));
        // The count is 3 + 4 = 7, so the new group 1 shows all four children even though group 1
        // was folded before the refresh.
        assertEquals(7, adapter.getCount());
    }

    /**
     * Writes each callback down as text, so the order and content of what an observer heard can be
     * compared as one list.
     */
    static class Recorder implements IbeaconManager.BeaconObserver {
        final List<String> seen = new ArrayList<>();

        @Override
        public void onUpdateBeacon(ArrayList<Beacon> beacons) {
            seen.add("update " + beacons.size());
        }

        @Override
        public void onNewBeacon(Beacon beacon) {
            seen.add("new " + beacon.getProximityUUID());
        }

        @Override
        public void onGoneBeacon(Beacon beacon) {
            seen.add("gone " + beacon.getProximityUUID());
        }
    }

    @Test
    public void beaconObserversHearWhileRegistered() {
        IbeaconManager manager = IbeaconManager.getInstance();
        Recorder kept = new Recorder();
        Recorder dropped = new Recorder();
        manager.addBeaconObserver(kept);
        manager.addBeaconObserver(dropped);
        // The first constructor argument is the proximity UUID the recorder prints; a and b differ
        // only in the third argument.
        Beacon a = new Beacon("A", 1, 1, -60, -59, null);
        Beacon b = new Beacon("B", 1, 2, -60, -59, null);
        manager.onNewBeacon(a);
        assertEquals(1, manager.getBeaconCount());
        // Updating with a and b gives a count of 2, not 3, so a is not counted twice.
        manager.onUpdateBeacon(new ArrayList<>(Arrays.asList(a, b)));
        assertEquals(2, manager.getBeaconCount());
        // Removed before the gone events, so dropped hears only the first two callbacks.
        manager.removeBeaconObserver(dropped);
        manager.onGoneBeacon(a);
        assertEquals(1, manager.getBeaconCount());
        // an unknown beacon leaves the data as it is, yet observers still hear of it
        manager.onGoneBeacon(new Beacon("C", 1, 3, -60, -59, null));
        assertEquals(1, manager.getBeaconCount());
        assertEquals(Arrays.asList("new A", "update 2", "gone A", "gone C"), kept.seen);
        assertEquals(Arrays.asList("new A", "update 2"), dropped.seen);
        // of two beacons that share a UUID, the one gone leaves the data sent upstream
        Beacon a2 = new Beacon("A", 1, 2, -60, -59, null);
        manager.onUpdateBeacon(new ArrayList<>(Arrays.asList(a, a2)));
        manager.onGoneBeacon(a2);
        WifiLocPostModel sent = new WifiLocPostModel();
        manager.setModelData(sent);
        // One entry remains, and its minor is that of a, so the gone event matched a2 by more than
        // its UUID. The count also shows that b, held before this update, is not in the data sent.
        assertEquals(1, sent.getIBeacon().size());
        assertEquals("1", sent.getIBeacon().get(0).getMinor());
        // Empties the shared singleton so its data does not carry into other uses of getInstance.
        manager.clearAllData();
        assertEquals(0, manager.getBeaconCount());
    }

    @Test
    public void accessPointMacGivesMajorAndMinor() {
        // The first two octets give the major (0x000A = 10) and the next two give the minor
        // (0x0001 = 1).
        assertEquals(10, WifiUtil.getMajor("00:0A:00:01:5E:01"));
        assertEquals(1, WifiUtil.getMinor("00:0A:00:01:5E:01"));
        assertEquals(65535, WifiUtil.getMajor("FF:FF:12:34:00:00"));
        assertEquals(0x1234, WifiUtil.getMinor("FF:FF:12:34:00:00"));
        // too short, not hex or none: 0
        assertEquals(10, WifiUtil.getMajor("00:0A"));
        assertEquals(0, WifiUtil.getMinor("00:0A"));
        assertEquals(0, WifiUtil.getMajor("zz:zz:zz:zz"));
        assertEquals(0, WifiUtil.getMinor(null));
    }

    @Test
    public void scannedLinkIsNarrowedToBrowsableOrOwnScreens() throws Exception {
        // restrictTarget is private, so it is reached by reflection on an activity that has only
        // been created.
        QrScanActivity activity = Robolectric.buildActivity(QrScanActivity.class).create().get();
        Method restrict = QrScanActivity.class.getDeclaredMethod("restrictTarget", Intent.class);
        restrict.setAccessible(true);

        // another app's component: dropped, only browsable screens may answer; no selector, no URI grants
        Intent other = new Intent(Intent.ACTION_VIEW).setComponent(new ComponentName("com.other", "com.other.Steal"));
        other.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        other.setSelector(new Intent().setComponent(new ComponentName("com.other", "com.other.Sel")));
        Intent out = (Intent) restrict.invoke(activity, other);
        assertNull(out.getComponent());
        assertNull(out.getSelector());
        assertTrue(out.hasCategory(Intent.CATEGORY_BROWSABLE));
        // The flags come back as exactly NEW_TASK: both URI-grant flags are stripped and the other
        // flag is kept.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, out.getFlags());

        // a bare link and another package are treated alike
        assertTrue(((Intent) restrict.invoke(activity, Intent.parseUri("kzl://exhibit/4", 0)))
                .hasCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue(((Intent) restrict.invoke(activity, new Intent().setPackage("com.other")))
                .hasCategory(Intent.CATEGORY_BROWSABLE));

        // this app's own screen keeps its component
        ComponentName own = new ComponentName(activity, ExhibitDetailActivity.class);
        // A component in this app's own package passes through unchanged and gains no BROWSABLE
        // category.
        out = (Intent) restrict.invoke(activity, new Intent().setComponent(own));
        assertEquals(own, out.getComponent());
        assertFalse(out.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void beaconTableStoresAndFindsByUuid() {
        Application app = RuntimeEnvironment.getApplication();
        DbBeaconHelper helper = DbBeaconHelper.getInstance(app);
        // The second record has no digest and no cover URLs, and neither record has a model field.
        List<GuideBeaconModel> beacons = new Gson().fromJson("[{\"id\":1,\"uuid\":\"U1\",\"major\":1,\"minor\":1,"
                        + "\"title\":\"T1\",\"digest\":\"D1\",\"cover_middle_url\":\"m1.jpg\",\"cover_thumb_url\":\"t1.jpg\"},"
                        + "{\"id\":2,\"uuid\":\"U2\",\"major\":1,\"minor\":2,\"title\":\"T2\"}]",
                new TypeToken<List<GuideBeaconModel>>() { }.getType());
        // saveBeacons returns the number of rows it stored: 2 here and 0 for an empty list.
        assertEquals(2, helper.saveBeacons(beacons));
        assertEquals(0, helper.saveBeacons(Collections.<GuideBeaconModel>emptyList()));
        assertEquals(Arrays.asList("U1", "U2"), helper.getAllKeys());

        GuideBeaconModel found = helper.getBeaconByUuid("U1");
        assertEquals(1, found.getId());
        assertEquals("T1", found.getTitle());
        assertEquals("D1", found.getDigest());
        // getImage returns the cover_middle_url value, not the thumbnail URL.
        assertEquals("m1.jpg", found.getImage());
        assertNull(helper.getBeaconByUuid("U9"));
        // Reads the row directly through the helper's db field. The model column holds "exhibit"
        // although the JSON gave no model, and major and minor are stored as given.
        Cursor row = helper.db.query(DbBeaconHelper.TABLE_NAME, new String[]{"model", "major", "minor"},
                "uuid = ?", new String[]{"U2"}, null, null, null);
        assertTrue(row.moveToNext());
        assertEquals("exhibit", row.getString(0));
        assertEquals(1, row.getInt(1));
        assertEquals(2, row.getInt(2));
        row.close();

        // The first argument comes back as the id, the third as the UUID key, the fourth as the
        // image and the fifth as the title.
        helper.insertBeacon(7, 3, "U7", "i7.jpg", "T7", "T7en", "D7", "D7en");
        found = helper.getBeaconByUuid("U7");
        assertEquals(7, found.getId());
        assertEquals("T7", found.getTitle());
        assertEquals("i7.jpg", found.getImage());
        // a closed helper reopens on the next call
        helper.close();
        // Three keys remain, U1, U2 and U7, read after close through a reopened database.
        assertEquals(3, helper.getAllKeys().size());
    }
}
