/*
 * Tests the home list of MainActivity through FrontPageFragment's adapter and RefreshUtil. The
 * first test replaces the fetched rows with two rows built as Gson JsonObjects whose url fields
 * are intent: URIs, then clicks them and checks what gets started. The second test pages to the
 * end by selection, pulls the list down with synthetic touch events and checks that paging starts
 * over. The third test sets RefreshUtil's counters by hand, step by step, and checks when it asks
 * for data.
 */
package com.zenratra.gxmb.fragment;

import static com.zenratra.gxmb.StubHosts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenratra.gxmb.AppTestCase;
import com.zenratra.gxmb.R;
import com.zenratra.gxmb.activity.ContainerActivity;
import com.zenratra.gxmb.activity.ExhibitDetailActivity;
import com.zenratra.gxmb.activity.MainActivity;
import com.zenratra.gxmb.model.ExhibitionListModel;
import com.zenratra.gxmb.utils.RefreshUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The rules the home list rests on: its row-link restriction and RefreshUtil paging. */
public class FrontPageLinksTest extends AppTestCase {
    /**
     * Every URI-grant flag. The test sets all of them on a link and checks that none reach the
     * started intent.
     */
    private static final int GRANTS = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;

    /** A row link can't name a component or selector nor pass URI grants; what nothing handles starts nothing. */
    @Test
    public void rowLinksAreRestrictedToWhatTheirDataResolvesTo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.list);
        FrontPageFragment home = (FrontPageFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_container);
        // The first page holds 20 rows, so a count of 20 means it has arrived.
        waitFor("first page", () -> home.mAdapter.getCount() == 20);

        ComponentName container = new ComponentName(main, ContainerActivity.class);
        // An explicit intent with no data: it names ContainerActivity and carries an extra, and
        // clicking it must start nothing.
        Intent explicit = new Intent().setComponent(container).putExtra("type", "favorite");
        Intent aimed = new Intent(Intent.ACTION_VIEW, Uri.parse("kzl://exhibit/4")).setComponent(container);
        aimed.setSelector(new Intent().setComponent(container));
        aimed.addFlags(GRANTS);
        JsonArray rows = new JsonArray();
        for (Intent link : new Intent[]{explicit, aimed}) {
            JsonObject row = new JsonObject();
            row.addProperty("title", "link");
            // URI_INTENT_SCHEME writes the component, selector, flags and extras into the intent:
            // URI, so the row's url carries all of them.
            row.addProperty("url", link.toUri(Intent.URI_INTENT_SCHEME));
            rows.add(row);
        }
        JsonObject page = new JsonObject();
        page.addProperty("code", 200);
        page.add("result", rows);
        home.mAdapter.clearData();
        // The page is parsed by Gson from code 200 and the two rows, and it replaces whatever the
        // first fetch loaded.
        home.mAdapter.addData(new Gson().fromJson(page, ExhibitionListModel.class));
        home.mAdapter.notifyDataSetChanged();

        // Adapter rows come after the list's header views, so the first built row sits at position
        // first.
        int first = list.getHeaderViewsCount();
        list.performItemClick(null, first - 1, first - 1); // the slides' header row has no link
        list.performItemClick(null, first, first);
        // Neither the header row nor the explicit link, which has no data, starts an activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        list.performItemClick(null, first + 1, first + 1);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull("the link's data is still opened", started);
        // The component, selector and grant flags are dropped while the data is kept. The manifest
        // still routes that data to the exhibit screen.
        assertNull(started.getComponent());
        assertNull(started.getSelector());
        assertEquals(0, started.getFlags() & GRANTS);
        assertEquals(Uri.parse("kzl://exhibit/4"), started.getData());
        assertEquals(ExhibitDetailActivity.class.getName(),
                started.resolveActivity(main.getPackageManager()).getClassName());
    }

    /** A pull to refresh after the last page starts again from offset 0, replaces the rows and lets the later pages load again. */
    @Test
    public void refreshAfterTheLastPageReloadsTheFirstPage() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a finger on a phone, not a selection
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.list);
        final FrontPageFragment home = (FrontPageFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_container);
        waitFor("first page", () -> home.mAdapter.getCount() == 20);
        // Selecting near the end scrolls there, and the next page is fetched. That page brings
        // only 4 rows (24 in all), and mCurPage reads 2 after two loaded pages.
        list.setSelection(list.getCount() - 2);
        waitFor("last page", () -> home.mAdapter.getCount() == 24);
        assertEquals(2, home.mRefreshUtil.mCurPage);

        // Scrolls up half a list height per pass, running the looper between passes, until
        // position 0 is visible.
        waitFor("top", () -> {
            list.scrollListBy(-list.getHeight() / 2);
            return list.getFirstVisiblePosition() == 0;
        });
        long t = SystemClock.uptimeMillis();
        // The 200 dp pull is converted to pixels, so the distance is the same at any screen
        // density.
        float pull = 200 * main.getResources().getDisplayMetrics().density;
        // Down, a move of half the pull, a move of the full pull, then release at the same point.
        // Each event is dispatched as a finger's would be, with 10 ms between them.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 10 + pull / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 10 + pull, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 10 + pull, 0));
        // 20 rows with mCurPage 1 shows that the first page was loaded in place of all 24 rows.
        waitFor("refreshed page", () -> home.mAdapter.getCount() == 20 && home.mRefreshUtil.mCurPage == 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The first row after the header views again holds the first page's first title.
        assertEquals("Bronze Drums of the South", ((TextView) row.findViewById(R.id.title)).getText().toString());
        list.setSelection(list.getCount() - 2);
        // Reaching 24 rows again shows that the refresh cleared the stop set by the earlier short
        // page.
        waitFor("last page again", () -> home.mAdapter.getCount() == 24);
    }

    /** RefreshUtil: the next page is asked for near the end, once, and never past a short page. */
    @Test
    public void refreshUtilAsksForEachPageOnce() {
        RefreshUtil paging = new RefreshUtil();
        paging.mExpectCnt += RefreshUtil.PAGE_COUNT; // the first request, as the adapters count it
        // One request is counted in mExpectCnt and no rows have arrived, so even position 0 of 0
        // asks for nothing while that page is in flight.
        assertFalse("still loading", paging.isNeedGetData(0, 0));
        // Replays a full page of 20 arriving: the page count moves to 1, and 20 rows are expected.
        paging.checkHasData(20);
        paging.mCurPage++;
        paging.mExpectCnt = 20;
        assertFalse("far from the end", paging.isNeedGetData(20, 9));
        // With 20 rows, position 9 does not trigger a request, but position 10 does.
        assertTrue("near the end", paging.isNeedGetData(20, 10));
        // The offset equals the rows already loaded, 20.
        assertEquals(20, paging.getOffset());
        paging.mExpectCnt += RefreshUtil.PAGE_COUNT;
        // The second request is counted before it returns, so even position 19 of 20 asks for
        // nothing more.
        assertFalse("page 2 in flight", paging.isNeedGetData(20, 19));
        // A page of 4 is short of a full page and marks the end. At 24 rows, position 23 asks for
        // nothing.
        paging.checkHasData(4);
        paging.mCurPage++;
        paging.mExpectCnt = 24;
        assertFalse("short page was the last", paging.isNeedGetData(24, 23));
        paging.onRefresh();
        // onRefresh resets the offset to 0 and lets requests start again.
        assertEquals(0, paging.getOffset());
        assertTrue("refresh starts over", paging.isNeedGetData(0, 0));
    }
}
