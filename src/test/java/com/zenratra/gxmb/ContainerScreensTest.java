/*
 * Opens ContainerActivity with each value of the "type" extra the app uses and checks the list,
 * web page or grid it builds. open() builds the screen through Robolectric's full setup, and
 * rowText() and tapRow() work through the adapter, shifting the row by the list's header count so
 * that row 0 is the first data row whatever the pull-to-refresh list adds. Screens that load data
 * are read only after StubHosts.waitFor has seen the given condition hold. A tap's result is
 * checked through the next started intent, and the started screen is then built and waited on in
 * turn where its content matters.
 */
package com.zenratra.gxmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Reply;
import com.zenratra.gxmb.activity.ContainerActivity;
import com.zenratra.gxmb.activity.EcologyDetailActivity;
import com.zenratra.gxmb.activity.ExhibitDetailActivity;
import com.zenratra.gxmb.activity.ExhibitionDetailActivity;
import com.zenratra.gxmb.activity.FeedbackActivity;
import com.zenratra.gxmb.activity.TeamActivity;
import com.zenratra.gxmb.db.DbFavoriteHelper;
import com.zenratra.gxmb.model.FavoriteModel;
import com.zenratra.view3d.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/** The screens ContainerActivity hosts, opened with the "type" extras the app passes. */
public class ContainerScreensTest extends AppTestCase {

    /**
     * Favourites are saved along two paths, three through DbFavoriteHelper and one through the
     * content provider, and the list must show all four together and send each tap to the place
     * that fits its model type.
     */
    @Test
    public void favouritesListRowsFromEachScreenAndReopensThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Saved as ExhibitDetailActivity, ViewVideoActivity and ShowImageWindow save them ...
        DbFavoriteHelper db = DbFavoriteHelper.getInstance(app);
        db.insertFavorite(favourite("exhibit", 1, "Bronze Drum with Frog Figures", null));
        db.insertFavorite(favourite("video", 16, "Casting a Bronze Drum", null));
        db.insertFavorite(favourite("pic", 7, "Drum Face Star", "/img/picture-7.png"));
        // ... and as UnityPlayerActivity does, through FavoriteProvider.
        ContentValues values = new ContentValues();
        // The provider row is of the 3D model type, so the last tap below must lead to
        // UnityPlayerActivity.
        values.put("id", "20");
        values.put("path", "/media/model/bronze-drum.assetbundle");
        values.put("title", "Bronze Drum 3D");
        values.put("model", "model3d");
        app.getContentResolver().insert(Uri.parse("content://com.zenratra.gxmb/favorite/"), values);

        // rows() leaves out the list's headers and footers, so the count is exactly the four saved
        // rows.
        ContainerActivity activity = open(new Intent().putExtra("type", "favorite"));
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(4, rows(list));
        // Newest first.
        assertEquals("Bronze Drum 3D", rowText(list, 0, R.id.title));
        // The order is the reverse of insertion: the provider row went in last, so it is row 0,
        // and the first exhibit saved is row 3.
        assertEquals("Drum Face Star", rowText(list, 1, R.id.title));
        assertEquals("Casting a Bronze Drum", rowText(list, 2, R.id.title));
        assertEquals("Bronze Drum with Frog Figures", rowText(list, 3, R.id.title));

        // A picture reopens in the image window, not in another screen.
        tapRow(list, 1);
        // The picture row is the one given a path; tapping it shows a popup window, and no
        // activity is started.
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertNotNull(window);
        assertTrue(window.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Dismissed so that the picture window is closed before the next taps are checked.
        window.dismiss();

        tapRow(list, 3);
        // Row 3 is the exhibit with id 1; StubHosts.route gives the class the intent's link leads
        // to.
        assertOpens(shadowOf(activity).getNextStartedActivity(), ExhibitDetailActivity.class, "kzl://exhibit/1");
        tapRow(list, 0);
        assertOpens(shadowOf(activity).getNextStartedActivity(), UnityPlayerActivity.class, "kzl://model3d/20");
    }

    /**
     * The feedback screen: its status bar colour, the greeting row, a sent comment and its sync
     * flag, the team command, empty input, and the rows after the conversation is rebuilt.
     */
    @Test
    public void feedbackKeepsAndSyncsRepliesOpensTeamAndSkipsEmpty() throws Exception {
        ContainerActivity activity = open(new Intent().putExtra("type", "feedback"));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Any direct child of the decor view whose background is a ColorDrawable of mb_yellow
        // counts as the tinted status bar.
        boolean yellowBar = false;
        for (int i = 0; i < decor.getChildCount(); i++) {
            Drawable bar = decor.getChildAt(i).getBackground();
            yellowBar |= bar instanceof ColorDrawable
                    && ((ColorDrawable) bar).getColor() == activity.getResources().getColor(R.color.mb_yellow);
        }
        assertTrue("status bar tinted the page's yellow", yellowBar);
        ListView list = (ListView) activity.findViewById(R.id.list);
        EditText input = (EditText) activity.findViewById(R.id.input);
        View send = activity.findViewById(R.id.send);
        int greeting = list.getAdapter().getCount();
        // Before anything is sent the list holds one row, the greeting.
        assertEquals(1, greeting);

        // Sending empty input adds no row.
        send.performClick();
        assertEquals(greeting, list.getAdapter().getCount());

        input.setText("Where is the bronze drum?");
        send.performClick();
        // A sent comment clears the input and lands at index greeting, just after the greeting.
        assertEquals("", input.getText().toString());
        assertEquals(greeting + 1, list.getAdapter().getCount());
        assertEquals("Where is the bronze drum?", rowText(list, greeting, R.id.content));
        // The private "sent" flag of the Reply in that row is read by reflection to show the
        // comment was synced.
        Field sent = Reply.class.getDeclaredField("sent");
        sent.setAccessible(true);
        assertTrue("synced", sent.getBoolean(list.getAdapter().getItem(greeting)));

        // The "@group" command starts TeamActivity instead of being sent, so the count stays at
        // greeting + 1 even after that screen has been set up.
        input.setText("@group");
        send.performClick();
        Intent team = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamActivity.class.getName(), team.getComponent().getClassName());
        Robolectric.buildActivity(TeamActivity.class, team).setup();
        assertEquals(greeting + 1, list.getAdapter().getCount());

        // Reopened (through the consultation entry) after the app's process has gone.
        Field conversation = FeedbackAgent.class.getDeclaredField("sDefaultConversation");
        conversation.setAccessible(true);
        conversation.set(null, null);
        FeedbackActivity reopened = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ListView again = (ListView) reopened.findViewById(R.id.list);
        assertEquals(greeting + 1, again.getAdapter().getCount());
        assertEquals("Where is the bronze drum?", rowText(again, greeting, R.id.content));
    }

    @Test
    public void aboutLoadsTheAboutArticle() {
        ContainerActivity activity = open(new Intent().putExtra("type", "about"));
        final WebView web = (WebView) activity.findViewById(R.id.web_view);
        // The article is shown through loadDataWithBaseURL, so the wait is for the shadow to have
        // recorded such a call.
        StubHosts.waitFor("the about text", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("About the Museum"));
    }

    /**
     * The venue list: four halls load, a tap opens a venue's detail page, and pulling down turns
     * loading more back on.
     */
    @Test
    public void hallListShowsTheVenuesAndOpensOne() {
        ContainerActivity activity = open(new Intent().putExtra("type", "hallList"));
        final ListView list = (ListView) activity.findViewById(R.id.list);
        StubHosts.waitFor("the halls", () -> rows(list) == 4);
        assertEquals("Terrace Valley Eco-museum", rowText(list, 0, R.id.title));

        tapRow(list, 0);
        // Row 0 leads to EcologyDetailActivity for venue 1, which is built and waited on until its
        // title matches the row.
        Activity venue = launch(shadowOf(activity).getNextStartedActivity(), EcologyDetailActivity.class, "kzl://venue/1");
        waitForText(venue, R.id.title, "Terrace Valley Eco-museum");

        // The short page switched loading more off; a refresh switches it on again.
        View footer = ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
        assertEquals(0, footer.getLayoutParams().height);
        pull(list);
        assertTrue("load more", footer.getLayoutParams().height > 0);
    }

    /** The web page: no file page reads other origins, a page gets the location only when the user allows, a mail link with no mail app is harmless. */
    @Test
    public void webPageKeepsToItsOriginAndAsksForTheLocation() {
        // The page is a local asset opened through a file URL, the case where universal access
        // would let it read other origins.
        ContainerActivity activity = open(new Intent().putExtra("type", "web").putExtra("url", "file:///android_asset/invite.html"));
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());

        // A one-element array lets the lambda record the answer given to the geolocation callback.
        final Boolean[] allowed = new Boolean[1];
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.org",
                (origin, allow, retain) -> allowed[0] = allow);
        // No answer is given until the user picks a button in the dialog.
        assertNull("asked first", allowed[0]);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs whatever the button click posted, so the callback has been
        // answered before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(allowed[0]);

        // With checkActivities on, Robolectric throws when an intent that no activity resolves is
        // started, so a true return with no exception shows the mail link was handled without a
        // mail app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:visit@example.org"));
    }

    /**
     * The exhibitions and events list: eight items load, a pull empties and reloads it, and a tap
     * opens an event's detail page.
     */
    @Test
    public void exhibitionsAndEventsRefreshOnPullAndOpenOne() {
        ContainerActivity activity = open(new Intent().putExtra("type", "ex&ev"));
        final ListView list = (ListView) activity.findViewById(R.id.list);
        StubHosts.waitFor("the exhibitions and events", () -> rows(list) == 8);
        assertEquals("Bronze Drums of the South", rowText(list, 0, R.id.title));

        // After the pull the header is showing and the rows are gone while the list reloads.
        pull(list);
        final View header = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        assertTrue("refreshing", header.getLayoutParams().height > 0);
        assertEquals("reloading", 0, rows(list));
        // the next frame lays the list out before the answer: no row of the old list stays
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertNull("old row shown", list.getChildAt(i).findViewById(R.id.title));
        }
        // Both conditions are needed: the rows are back and the header has closed to height 0.
        StubHosts.waitFor("the reloaded list", () -> rows(list) == 8 && header.getLayoutParams().height == 0);

        tapRow(list, 1);
        // Row 1 is event 2, which must open ExhibitionDetailActivity and show its title.
        Activity event = launch(shadowOf(activity).getNextStartedActivity(), ExhibitionDetailActivity.class, "kzl://event/2");
        waitForText(event, R.id.exhibition_title, "Night at the Museum");
    }

    /**
     * Image categories nest: a top category opens another ContainerActivity of sub-categories, and
     * a sub-category opens a grid of pictures, each screen titled with the entry tapped.
     */
    @Test
    public void imageCategoriesOpenSubCategoriesThenPictures() {
        ContainerActivity top = open(new Intent().putExtra("type", "image_category"));
        final ListView list = (ListView) top.findViewById(R.id.list);
        StubHosts.waitFor("the categories", () -> rows(list) == 3);
        assertEquals("Bronze Age", rowText(list, 0, R.id.title));

        tapRow(list, 0);
        // A tap on a top category keeps the type and passes the category's id as "pid", here 1 for
        // the first row.
        Intent sub = shadowOf(top).getNextStartedActivity();
        assertEquals("image_category", sub.getStringExtra("type"));
        assertEquals(1, sub.getIntExtra("pid", 0));
        ContainerActivity bronze = Robolectric.buildActivity(ContainerActivity.class, sub).setup().get();
        assertEquals("Bronze Age", ((TextView) bronze.findViewById(R.id.title)).getText().toString());
        final ListView subList = (ListView) bronze.findViewById(R.id.list);
        StubHosts.waitFor("the sub-categories", () -> rows(subList) == 2);
        assertEquals("Bronze Drums", rowText(subList, 0, R.id.title));

        tapRow(subList, 0);
        // A tap on a sub-category switches the type to "image_detail" and passes its id as "cate",
        // here 4.
        Intent detail = shadowOf(bronze).getNextStartedActivity();
        assertEquals("image_detail", detail.getStringExtra("type"));
        assertEquals(4, detail.getIntExtra("cate", -1));
        ContainerActivity pictures = Robolectric.buildActivity(ContainerActivity.class, detail).setup().get();
        assertEquals("Bronze Drums", ((TextView) pictures.findViewById(R.id.title)).getText().toString());
        // The picture screen uses a RecyclerView under the same view id.
        final RecyclerView grid = (RecyclerView) pictures.findViewById(R.id.list);
        // The item count alone does not mean the grid is laid out, so the wait also needs a view
        // holder at position 0.
        StubHosts.waitFor("the pictures", () -> grid.getAdapter().getItemCount() == 3
                && grid.findViewHolderForAdapterPosition(0) != null);
        TextView first = (TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text);
        assertEquals("Drum Face Star", first.getText().toString());
    }

    /**
     * Every favourite built here gets the same cover image; the path is what sets a picture apart.
     */
    private static FavoriteModel favourite(String model, int id, String title, String path) {
        FavoriteModel favourite = new FavoriteModel();
        favourite.model = model;
        favourite.id = id;
        favourite.title = title;
        favourite.path = path;
        favourite.image = "/img/cover.png";
        return favourite;
    }

    /** A user's pull down from the top of the list, released past the refresh header's height. */
    private static void pull(ListView list) {
        // Every event shares one time; the finger goes down at y 20 and moves in steps of 40 from
        // 60 to 420, ten moves in all, then lifts at 420, a pull of 400 pixels.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        for (int y = 60; y <= 420; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 420, 0));
    }

    /**
     * The intent is given ContainerActivity as its class, so a caller only supplies extras;
     * setup() takes the screen through its lifecycle up to resume.
     */
    private static ContainerActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), ContainerActivity.class);
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    /** The rows of a list, less its headers and footers. */
    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A list with no adapter yet has no rows; otherwise, e.g. 10 adapter items with one header
        // and one footer give 8.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String rowText(ListView list, int row, int id) {
        int position = row + list.getHeaderViewsCount();
        // A fresh row view is built from the adapter with no view to reuse, so the row is read
        // even when it is off screen.
        View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void tapRow(ListView list, int row) {
        int position = row + list.getHeaderViewsCount();
        View view = list.getAdapter().getView(position, null, list);
        // performItemClick gets the view, the adapter position and the adapter's id for it, the
        // same values a real tap passes to the list's item click listener.
        list.performItemClick(view, position, list.getAdapter().getItemId(position));
    }

    private static void assertOpens(Intent intent, Class<? extends Activity> screen, String link) {
        assertNotNull(intent);
        // The intent's data is compared as a string, so a missing URI shows as "null" in the
        // failure.
        assertEquals(link, String.valueOf(intent.getData()));
        assertEquals(screen.getName(), StubHosts.route(intent));
    }

    private static Activity launch(Intent intent, Class<? extends Activity> screen, String link) {
        assertOpens(intent, screen, link);
        // The intent is checked first and then built into the screen it routes to, with the full
        // setup run.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void waitForText(final Activity activity, final int id, final String text) {
        // The wait compares the whole text of the view with the given id.
        StubHosts.waitFor(text, () -> text.equals(((TextView) activity.findViewById(id)).getText().toString()));
    }
}
