/*
 * Drives MainActivity under Robolectric through its home, guide, experience and service tabs and
 * its sliding menu, checking what each tap starts. Shared steps live in the private helpers.
 * startMain builds a fresh activity. click taps a view and then waits. grid polls until the
 * current sub-tab's RecyclerView holds enough items with the first laid out. nextStarted pops the
 * next intent the application recorded as started. Started intents queue on the application, so
 * each test reads them in the order its taps produced them, and a null read shows that a tap
 * opened nothing.
 */
package com.zenratra.gxmb;

import static com.zenratra.gxmb.StubHosts.route;
import static com.zenratra.gxmb.StubHosts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenratra.gxmb.activity.ContainerActivity;
import com.zenratra.gxmb.activity.ExhibitDetailActivity;
import com.zenratra.gxmb.activity.ExhibitionDetailActivity;
import com.zenratra.gxmb.activity.FeedbackActivity;
import com.zenratra.gxmb.activity.MainActivity;
import com.zenratra.gxmb.activity.SwitchLanguageActivity;
import com.zenratra.gxmb.activity.ViewVideoActivity;
import com.zenratra.gxmb.model.FavoriteModel;
import com.zenratra.gxmb.net.NetUtil;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.zenratra.view3d.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** The four tabs of MainActivity and its sliding menu. */
public class MainTabsTest extends AppTestCase {

    /** Slides and the first page, the next page at the end, a row opens its link. */
    @Test
    public void homeTabShowsSlidesPagesAndOpensARow() throws Exception {
        // Its fragments count the pages; the activity still counts the session.
        String resume = "resume:" + MainActivity.class.getName();
        // The counter under "resume:" plus the activity name is read before the start. The check
        // then covers only the one extra resume, whatever earlier tests left in the counter.
        int resumed = analytics(resume);
        MainActivity main = startMain();
        assertEquals(resumed + 1, analytics(resume));
        final ListView list = (ListView) main.findViewById(R.id.list);
        final View flipper = main.findViewById(R.id.flipper);
        // The home list must reach 20 data rows and the flipper 4 slides. Both fill in after
        // setup, so the condition is polled rather than checked once.
        waitFor("slides and first page", () -> rows(list) == 20
                && ((android.view.ViewGroup) flipper).getChildCount() == 4);

        // Selecting the second-to-last entry reaches the end of the list, which asks for the next
        // page. The row count grows from 20 to 24, so the second page holds 4 items.
        list.setSelection(list.getCount() - 2);
        waitFor("second page", () -> rows(list) == 24);
        // Adapter positions include header views, so the 21st data row, the first of page two,
        // sits at the header count plus 20.
        int first = list.getHeaderViewsCount();
        assertEquals("Dinosaur Egg Fossil", title(list, first + 20));

        list.performItemClick(null, first, first);
        Intent started = nextStarted();
        assertEquals(Uri.parse("kzl://exhibition/1"), started.getData());
        assertEquals(ExhibitionDetailActivity.class.getName(), route(started));
    }

    /** Each guide sub-tab shows its category; a tap opens that exhibit. */
    @Test
    public void guideSubTabsShowTheirCategoriesAndOpenAnExhibit() {
        MainActivity main = startMain();
        click(main, R.id.rb_guide);
        // The three arrays run in parallel. Sub-tab i must show at least counts[i] items, and its
        // first item must link to exhibit firstIds[i]; for example, the second sub-tab shows 6
        // items starting at exhibit 25.
        int[] tabs = {R.id.rb_0, R.id.rb_1, R.id.rb_2};
        int[] counts = {20, 6, 5};
        int[] firstIds = {1, 25, 31};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            RecyclerView grid = grid(main, counts[i]);
            View first = grid.findViewHolderForAdapterPosition(0).itemView;
            first.performClick();
            Intent started = nextStarted();
            assertEquals(Uri.parse("kzl://exhibit/" + firstIds[i]), started.getData());
            assertEquals(ExhibitDetailActivity.class.getName(), route(started));
            // a tap while the grid has yet to lay out a changed page opens nothing
            grid.getAdapter().notifyDataSetChanged();
            first.performClick();
            // The earlier nextStarted emptied the queue, so a null here means this second tap
            // alone started nothing.
            assertNull(nextStarted());
        }
    }

    /** A page lost to the network is asked for again when the grid scrolls to its end again. */
    @Test
    public void guideGridAsksAgainForAPageLostToTheNetwork() {
        // offline starts true, and getAndSet flips it on the first matching request. So exactly
        // one request for offset=20 fails with IOException and every later one goes through.
        final AtomicBoolean offline = new AtomicBoolean(true);
        Interceptor dropSecondPage = chain -> {
            if (chain.request().urlString().contains("offset=20") && offline.getAndSet(false)) {
                throw new IOException("offline");
            }
            return chain.proceed(chain.request());
        };
        // The interceptor goes on the client NetUtil keeps in its private mBaseClient field, read
        // by reflection, so the app's own requests pass through it. The finally block takes it off
        // again so the shared client is left as it was.
        OkHttpClient client = ReflectionHelpers.getField(NetUtil.getInstance(), "mBaseClient");
        client.interceptors().add(dropSecondPage);
        try {
            MainActivity main = startMain();
            click(main, R.id.rb_guide);
            final RecyclerView grid = grid(main, 20);
            final int[] scrolls = {0};
            waitFor("the second page", () -> {
                // Each poll scrolls alternately to item 19, the last of the first page, and back
                // to 0, so the grid keeps reaching its end. The wait ends once the retried page
                // brings the count from 20 to 24.
                grid.scrollToPosition(scrolls[0]++ % 2 == 0 ? 19 : 0);
                return grid.getAdapter().getItemCount() == 24;
            });
            // offline being false proves that a request for offset=20 did hit the interceptor and
            // was failed once before the page arrived.
            assertFalse(offline.get());
        } finally {
            client.interceptors().remove(dropSecondPage);
        }
    }

    /** Picture categories open sub-categories or pictures; video and 3D open their viewers. */
    @Test
    public void experienceTabsOpenCategoriesPlayerAndViewer() {
        MainActivity main = startMain();
        click(main, R.id.rb_experience);

        // The picture sub-tab shows 3 categories. The first opens a ContainerActivity of type
        // image_category for parent 1 titled "Bronze Age", and the second goes straight to
        // image_detail for category 2.
        RecyclerView grid = grid(main, 3);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = nextStarted();
        assertEquals(ContainerActivity.class.getName(), route(started));
        assertEquals("image_category", started.getStringExtra("type"));
        assertEquals(1, started.getIntExtra("pid", -1));
        assertEquals("Bronze Age", started.getStringExtra("title"));
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        started = nextStarted();
        assertEquals("image_detail", started.getStringExtra("type"));
        assertEquals(2, started.getIntExtra("cate", -1));

        click(main, R.id.rb_1);
        // The video sub-tab holds at least 4 items. Its first item passes the player a serialized
        // FavoriteModel for video 16 instead of an id extra.
        grid = grid(main, 4);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        started = nextStarted();
        assertEquals(ViewVideoActivity.class.getName(), route(started));
        FavoriteModel video = (FavoriteModel) started.getSerializableExtra("favorite");
        assertEquals(16, video.id);
        assertEquals("video", video.model);

        click(main, R.id.rb_2);
        // The 3D sub-tab's first item starts UnityPlayerActivity with a plain int id extra of 20.
        grid = grid(main, 4);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        started = nextStarted();
        assertEquals(UnityPlayerActivity.class.getName(), route(started));
        assertEquals(20, started.getIntExtra("id", -1));
    }

    /** The six service entries open their screens. */
    @Test
    public void serviceEntriesOpenTheirScreens() {
        MainActivity main = startMain();
        click(main, R.id.rb_service);
        // Five of the six entries share ContainerActivity and differ only in the type extra,
        // paired by index with types. The consult entry is checked after the loop because it opens
        // FeedbackActivity instead.
        int[] entries = {R.id.service_about, R.id.service_hall, R.id.service_ex_ev,
                R.id.service_feedback, R.id.service_invite};
        String[] types = {"about", "hallList", "ex&ev", "feedback", "web"};
        Intent started = null;
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            started = nextStarted();
            assertEquals(types[i], started.getStringExtra("type"));
            assertEquals(ContainerActivity.class.getName(), route(started));
            // Building the container from each intent checks that every type yields a fragment in
            // R.id.content, not just that an intent was sent.
            ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, started).setup().get();
            assertNotNull(types[i], screen.getSupportFragmentManager().findFragmentById(R.id.content));
        }
        // started still holds the loop's last intent, the invite entry, whose page is an HTML file
        // bundled in the app's assets.
        assertEquals("file:///android_asset/invite.html", started.getStringExtra("url"));
        click(main, R.id.service_consult);
        Intent consult = nextStarted();
        assertEquals(FeedbackActivity.class.getName(), route(consult));
        // Setting up FeedbackActivity from the consult intent checks only that it starts without
        // throwing.
        Robolectric.buildActivity(FeedbackActivity.class, consult).setup();
    }

    /** Favourites; the language switch rebuilds MainActivity in English, the same language changes nothing. */
    @Test
    public void slidingMenuOpensFavouritesAndSwitchesLanguage() {
        MainActivity main = startMain();
        // Before any switch, the home tab carries its Chinese label; the English run below must
        // replace it with "Home".
        assertEquals("首页", ((TextView) main.findViewById(R.id.rb_front)).getText().toString());
        click(main, R.id.favorite);
        Intent favourites = nextStarted();
        assertEquals(ContainerActivity.class.getName(), route(favourites));
        assertEquals("favorite", favourites.getStringExtra("type"));

        click(main, R.id.language);
        Intent pick = nextStarted();
        assertEquals(SwitchLanguageActivity.class.getName(), route(pick));
        SwitchLanguageActivity picker = Robolectric.buildActivity(SwitchLanguageActivity.class, pick).setup().get();
        ListView languages = (ListView) picker.findViewById(R.id.list);
        // Tapping row 0 leaves the picker open. Tapping row 2 finishes it with result code 4660,
        // which is then passed on unchanged.
        languages.performItemClick(null, 0, 0);
        assertFalse(picker.isFinishing());
        languages.performItemClick(null, 2, 2);
        assertTrue(picker.isFinishing());
        assertEquals(4660, shadowOf(picker).getResultCode());

        // The picker's result is delivered by hand with receiveResult against the original pick
        // intent. MainActivity must then finish itself and start a new MainActivity, which is
        // built here to read its labels.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(main.isFinishing());
        Intent again = nextStarted();
        assertEquals(MainActivity.class.getName(), route(again));
        MainActivity english = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        assertEquals("Home", ((TextView) english.findViewById(R.id.rb_front)).getText().toString());
        assertEquals("Guide", ((TextView) english.findViewById(R.id.rb_guide)).getText().toString());
        // Nothing further is queued, so the switch started only the one new MainActivity.
        assertNull(nextStarted());
    }

    @SuppressWarnings("unchecked")
    private static int analytics(String key) throws Exception {
        // MobclickAgent's private static sCounts map is read by reflection. A key never counted
        // gives 0 rather than null.
        Field counts = MobclickAgent.class.getDeclaredField("sCounts");
        counts.setAccessible(true);
        Integer n = ((Map<String, Integer>) counts.get(null)).get(key);
        return n == null ? 0 : n;
    }

    private static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Every click is followed by a waitFor whose condition already holds, so each tap gets the
        // same settling step before the test reads its effects.
        waitFor("click", () -> true);
    }

    /** The grid in the current sub-tab, once it holds (at least) count items and has laid out the first. */
    private static RecyclerView grid(final Activity activity, final int count) {
        // The one-element array lets the lambda hand back the grid it found on the last poll.
        final RecyclerView[] grid = new RecyclerView[1];
        waitFor(count + " items", () -> {
            // The list is looked up inside item_container, so only the current sub-tab's grid
            // counts. It is fetched again on every poll.
            grid[0] = (RecyclerView) activity.findViewById(R.id.item_container).findViewById(R.id.list);
            // The holder for position 0 must exist too, since callers tap it right after this
            // returns.
            return grid[0] != null && grid[0].getAdapter() != null && grid[0].getAdapter().getItemCount() >= count
                    && grid[0].findViewHolderForAdapterPosition(0) != null;
        });
        return grid[0];
    }

    private static int rows(ListView list) {
        // Adapter count minus header and footer views; for example, 20 data rows with one header
        // and one footer report 22 from the adapter and 20 here.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String title(ListView list, int position) {
        // A fresh row view is made from the adapter rather than read from a visible child, so rows
        // scrolled off screen can still be checked.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    private static Intent nextStarted() {
        // Returns and removes the oldest intent the application recorded as started, or null when
        // none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

}
