/*
 * Opens each detail page under Robolectric with the intent AppUtil.createGxmbIntent builds, waits
 * on StubHosts.waitFor for its data, and checks what it shows and where its taps lead. The static
 * helpers are package-visible; they read text, the latest popup window, the HTML a WebView was
 * given and the next started intent, and format post dates the way the pages are expected to.
 * openExhibit1 builds and waits on exhibit 1 and can hand back its controller, so the favourite
 * test can close and reopen the page.
 */
package com.zenratra.gxmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zenratra.gxmb.StubHosts.route;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenratra.gxmb.activity.ArticleActivity;
import com.zenratra.gxmb.activity.EcologyDetailActivity;
import com.zenratra.gxmb.activity.ExhibitDetailActivity;
import com.zenratra.gxmb.activity.ExhibitionDetailActivity;
import com.zenratra.gxmb.activity.ViewVideoActivity;
import com.zenratra.gxmb.model.ExhibitResourceModel;
import com.zenratra.gxmb.model.FavoriteModel;
import com.zenratra.gxmb.utils.AppUtil;
import com.zenratra.gxmb.utils.LocationUtil;
import com.zenratra.gxmb.widget.HorizontalListView;
import com.zenratra.gxmb.widget.LinearListView;
import com.zenratra.gxmb.widget.MbCheckBox;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The detail pages, each opened by the kzl:// link the app builds. */
public class DetailPagesTest extends AppTestCase {

    /**
     * Throws ClassCastException if the view with that id is not a TextView, and
     * NullPointerException if there is none.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * The application shadow keeps the latest popup window, so an earlier window is returned if
     * the last tap showed none.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Only content given through loadDataWithBaseURL is seen; a view that was never given any
     * makes this throw NullPointerException.
     */
    static String html(View webView) {
        return shadowOf((WebView) webView).getLastLoadDataWithBaseURL().data;
    }

    /** The screen the manifest routes a link to. */
    static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A null intent means the tap started nothing, and the test fails here with that message.
        assertNotNull("no screen started", intent);
        return intent;
    }

    static String date(long seconds) {
        // Seconds become milliseconds for Date; the pattern uses the CHINA locale and the default
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }

    static ExhibitDetailActivity openExhibit1(ActivityController<ExhibitDetailActivity>[] out) {
        // The controller goes out through a one-element array, so a caller can pause, stop and
        // destroy the page; null means the caller does not need it.
        ActivityController<ExhibitDetailActivity> c = Robolectric.buildActivity(ExhibitDetailActivity.class,
                AppUtil.createGxmbIntent(AppUtil.EXHIBIT, 1)).setup();
        if (out != null) {
            out[0] = c;
        }
        final ExhibitDetailActivity a = c.get();
        final HorizontalListView audio = (HorizontalListView) a.findViewById(R.id.audio_list);
        final LinearListView models = (LinearListView) a.findViewById(R.id.model_list);
        // Exhibit 1 counts as loaded once it has a title, three audio items and one 3D model row.
        StubHosts.waitFor("exhibit 1", () -> text(a, R.id.detail_title).length() > 0
                && audio.getAdapter() != null && audio.getAdapter().getCount() == 3 && models.getChildCount() == 1);
        return a;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void exhibitPageShowsDetailListsKeepsFavouriteAndShares() {
        ActivityController<ExhibitDetailActivity>[] c = new ActivityController[1];
        ExhibitDetailActivity a = openExhibit1(c);
        assertEquals("Bronze Drum with Frog Figures", text(a, R.id.detail_title));
        assertTrue(html(a.findViewById(R.id.detail)).contains("one of the museum's treasures"));
        // Audio list: the exhibit's own audio first, then its audio (12) and video (16) resources.
        HorizontalListView audio = (HorizontalListView) a.findViewById(R.id.audio_list);
        // The exhibit's own audio comes first, then its resources in order, matched by the end of
        // each path.
        String[] paths = {"/media/audio/exhibit-1.wav", "/media/audio/resource-12.wav", "/media/video/resource-16.mp4"};
        for (int i = 0; i < 3; i++) {
            assertTrue(paths[i], ((ExhibitResourceModel.ResultEntity)
                    audio.getAdapter().getItem(i)).getPath().endsWith(paths[i]));
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.layer_3d).getVisibility());

        // Favourite survives closing and reopening, both ways.
        ((CheckBox) a.findViewById(R.id.favorite)).performClick();
        // The page is taken through pause, stop and destroy before reopening, so the tick has to
        // come back from storage.
        c[0].pause().stop().destroy();
        a = openExhibit1(c);
        CheckBox favorite = (CheckBox) a.findViewById(R.id.favorite);
        assertTrue(favorite.isChecked());
        favorite.performClick();
        c[0].pause().stop().destroy();
        a = openExhibit1(null);
        // Unticking is also kept: the third opening shows the box clear.
        assertFalse(((CheckBox) a.findViewById(R.id.favorite)).isChecked());

        // The toolbar's share icon opens the share window.
        a.findViewById(R.id.right_icon).performClick();
        PopupWindow window = popup();
        assertTrue(window != null && window.isShowing());
        // The share window is known by one of its share buttons.
        assertNotNull(window.getContentView().findViewById(R.id.one_btn_weixin_friends));

        // An exhibit that doesn't load can't be kept as a favourite.
        final ExhibitDetailActivity missing = Robolectric.buildActivity(ExhibitDetailActivity.class,
                AppUtil.createGxmbIntent(AppUtil.EXHIBIT, 999)).setup().get();
        final String failed = missing.getString(R.string.error_on_data);
        StubHosts.waitFor("the failed load", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        favorite = (CheckBox) missing.findViewById(R.id.favorite);
        favorite.performClick();
        // With no exhibit loaded, the tap leaves the box clear and shows the hold_on toast
        // instead.
        assertFalse(favorite.isChecked());
        assertEquals(missing.getString(R.string.hold_on), ShadowToast.getTextOfLatestToast());
    }

    /** The icon-and-label check box shows the state a tap gives it. */
    @Test
    public void mbCheckBoxShowsTheTappedState() {
        MbCheckBox box = new MbCheckBox(RuntimeEnvironment.getApplication());
        box.setCheckedIconText(R.mipmap.ic_favorite_true, R.string.favorite);
        box.setUnCheckedIconText(R.mipmap.ic_favorite_false, R.string.cancel);
        // The box starts clear, so a single tap must show the checked icon and its label.
        box.setCheck(false);
        box.performClick();
        assertTrue(box.isChecked());
        // The icon is checked through the resource the drawable was made from.
        assertEquals(R.mipmap.ic_favorite_true, shadowOf(((ImageView) box.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        assertEquals(box.getContext().getString(R.string.favorite), text(box, R.id.text));
    }

    @Test
    public void exhibitionPageShowsDetailAndOpensRelatedExhibit() {
        final ExhibitionDetailActivity a = Robolectric.buildActivity(ExhibitionDetailActivity.class,
                AppUtil.createGxmbIntent(AppUtil.EXHIBITION, 1)).setup().get();
        final LinearListView exhibits = (LinearListView) a.findViewById(R.id.exhibit_list);
        // The page counts as loaded when it has a title and four exhibit rows.
        StubHosts.waitFor("event 1", () -> text(a, R.id.exhibition_title).length() > 0 && exhibits.getChildCount() == 4);
        assertEquals("Bronze Drums of the South", text(a, R.id.exhibition_title));
        // The post time is the ex_post_time string filled with the date of the event's timestamp,
        // as date() formats it.
        assertEquals(String.format(a.getString(R.string.ex_post_time), date(1705795200)), text(a, R.id.post_time));
        assertEquals(String.format(a.getString(R.string.ex_view_count), "137"), text(a, R.id.view_count));
        assertTrue(html(a.findViewById(R.id.detail)).contains("Everyone is welcome"));
        // The related exhibits keep the order of these ids.
        long[] ids = {1, 2, 5, 29};
        for (int i = 0; i < 4; i++) {
            assertEquals(ids[i], exhibits.getItemIdAtPosition(i));
        }

        // The fourth row is exhibit 29, whose page is then opened and waited on until its title
        // shows.
        exhibits.getChildAt(3).performClick();
        Intent intent = next(a);
        assertEquals("kzl://exhibit/29", intent.getDataString());
        assertEquals(ExhibitDetailActivity.class.getName(), route(intent));
        final ExhibitDetailActivity exhibit = Robolectric.buildActivity(ExhibitDetailActivity.class, intent).setup().get();
        StubHosts.waitFor("exhibit 29", () -> "Bronze Drum Mallet".equals(text(exhibit, R.id.detail_title)));
    }

    @Test
    public void venuePageShowsDetailNewsVideoAndNavigation() {
        // Two map apps installed and a location fix: navigation offers a choice of maps.
        Application app = RuntimeEnvironment.getApplication();
        // Each package needs an ApplicationInfo to count as installed for the page's map choice.
        for (String pkg : new String[]{"com.baidu.BaiduMap", "com.autonavi.minimap"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // With location permission granted and a last known network fix, the refresh gives
        // LocationUtil a start point for the route.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(25.0);
        here.setLongitude(110.0);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        LocationUtil.getInstance().refresh();

        // a phone as a user taps it, tall enough to show the top of the news list
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        RuntimeEnvironment.setQualifiers("+h800dp");
        final EcologyDetailActivity a = Robolectric.buildActivity(EcologyDetailActivity.class,
                AppUtil.createGxmbIntent(AppUtil.VENUE, 1)).setup().get();
        final ListView news = (ListView) a.findViewById(R.id.news_list);
        StubHosts.waitFor("venue 1", () -> "Terrace Valley Eco-museum".equals(text(a, R.id.title))
                && news.getAdapter() != null);
        assertTrue(html(a.findViewById(R.id.introduce)).contains("living heritage"));
        // The header's grandparent is the scrolling container; a scroll of 0 means loading the
        // content did not move the page.
        assertEquals("the page stays at its top", 0, ((View) a.findViewById(R.id.header).getParent().getParent()).getScrollY());

        // News: articles 3 and 4; a tap opens the article.
        assertEquals(2, news.getAdapter().getCount());
        assertEquals(3, news.getItemIdAtPosition(0));
        // Position 1 is article 4, so the started intent carries its column link and routes to
        // ArticleActivity.
        news.performItemClick(news.getAdapter().getView(1, null, news), 1, news.getItemIdAtPosition(1));
        Intent intent = next(a);
        assertEquals("kzl://column/4", intent.getDataString());
        assertEquals(ArticleActivity.class.getName(), route(intent));

        // Video: the layer's picture opens the player with the venue's video.
        View video = a.findViewById(R.id.video_layer);
        assertEquals(View.VISIBLE, video.getVisibility());
        video.findViewById(R.id.image).performClick();
        intent = next(a);
        assertEquals(ViewVideoActivity.class.getName(), intent.getComponent().getClassName());
        // The player gets the video as a FavoriteModel extra of the video model type with the
        // venue's video path.
        FavoriteModel model = (FavoriteModel) intent.getSerializableExtra("favorite");
        assertTrue(model.path.endsWith("/media/video/venue-1.mp4"));
        assertEquals(AppUtil.MODEL_VIDEO, model.model);

        // Navigation: the map choice, then the chosen map's route to the venue.
        a.findViewById(R.id.navigation).performClick();
        PopupWindow window = popup();
        assertTrue(window != null && window.isShowing());
        View choices = window.getContentView();
        // With only the two installed map apps, the googleMap choice is hidden.
        assertEquals(View.GONE, choices.findViewById(R.id.googleMap).getVisibility());
        choices.findViewById(R.id.gdMap).performClick();
        // Choosing a map closes the window before that map is started.
        assertFalse(window.isShowing());
        intent = next(a);
        // The route intent targets the chosen map's package; its data holds the start from the
        // location fix and the venue's coordinates as the destination.
        assertEquals("com.autonavi.minimap", intent.getPackage());
        assertTrue(intent.getDataString(), intent.getDataString().contains("slat=25.0&slon=110.0")
                && intent.getDataString().contains("dlat=25.79&dlon=110.11"));
    }

    @Test
    public void articlePageShowsTitleTimeCountAndDetail() {
        final ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class,
                AppUtil.createGxmbIntent(AppUtil.COLUMN, 3)).setup().get();
        // The page counts as loaded once the article title is not empty.
        StubHosts.waitFor("article 3", () -> text(a, R.id.article_title).length() > 0);
        assertEquals("New Acquisition: A Bronze Drum", text(a, R.id.article_title));
        assertEquals(String.format(a.getString(R.string.ex_post_time), date(1709085600)), text(a, R.id.post_time));
        assertEquals(String.format(a.getString(R.string.ex_view_count), "83"), text(a, R.id.view_count));
        assertTrue(html(a.findViewById(R.id.detail)).contains("editorial team"));
        assertEquals(a.getString(R.string.article_detail), text(a, R.id.title));
    }
}
