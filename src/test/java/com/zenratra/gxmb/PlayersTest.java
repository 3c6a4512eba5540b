package com.zenratra.gxmb;

import static com.zenratra.gxmb.DetailPagesTest.next;
import static com.zenratra.gxmb.DetailPagesTest.openExhibit1;
import static com.zenratra.gxmb.DetailPagesTest.popup;
import static com.zenratra.gxmb.StubHosts.route;
import static com.zenratra.gxmb.DetailPagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenratra.gxmb.activity.ArticleActivity;
import com.zenratra.gxmb.activity.AudioPlayerActivity;
import com.zenratra.gxmb.activity.ContainerActivity;
import com.zenratra.gxmb.activity.ExhibitDetailActivity;
import com.zenratra.gxmb.activity.ViewVideoActivity;
import com.zenratra.gxmb.model.FavoriteModel;
import com.zenratra.gxmb.utils.AppUtil;
import com.zenratra.gxmb.widget.HorizontalListView;
import com.zenratra.view3d.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The audio, video and 3D players and the share window. */
public class PlayersTest extends AppTestCase {
    /**
     * Collection URI with a trailing slash, used by favourites with id and model as selection
     * arguments.
     */
    private static final Uri FAVORITES = Uri.parse("content://com.zenratra.gxmb/favorite/");

    private static int icon(Activity activity, int id) {
        // Compares the resource id the drawable was created from, so an icon swap such as play to
        // pause shows up as a changed id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void assertToast(int text) {
        // The latest toast must equal the given string resource as resolved by the application.
        assertEquals(RuntimeEnvironment.getApplication().getString(text), ShadowToast.getTextOfLatestToast());
    }

    /** Taps the exhibit page's audio/video list row and returns the screen it starts. */
    private static Intent tapAudioRow(ExhibitDetailActivity exhibit, int position) {
        HorizontalListView list = (HorizontalListView) exhibit.findViewById(R.id.audio_list);
        // The row view is built from the adapter and passed in along with its position and item
        // id, and next(exhibit) then yields the screen that the tap started.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        return next(exhibit);
    }

    /** Opens the favourites list as the sliding menu does and taps the row with this title. */
    private static Intent tapFavourite(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class);
        intent.putExtra("type", "favorite");
        ContainerActivity container = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        ListView list = (ListView) container.findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Items that are not a FavoriteModel are skipped. The first row whose title matches is
            // tapped, and running out of rows fails the test.
            Object item = list.getItemAtPosition(i);
            if (item instanceof FavoriteModel && title.equals(((FavoriteModel) item).title)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                return next(container);
            }
        }
        throw new AssertionError("no favourite " + title);
    }

    private static int favourites(String id, String model) {
        // Counts rows matching both id and model; for example, it gives 1 after an add and 0 after
        // the matching delete.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(FAVORITES, null, "id=? and model=?", new String[]{id, model}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void audioPlayerPlaysTheTappedAudio() {
        Intent intent = tapAudioRow(openExhibit1(null), 1);
        assertEquals(AudioPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The shadow player is told that media at this path lasts 3000 ms and prepares with no
        // delay. This is registered before the activity is built, so the player created in setup
        // finds it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("path")),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        ActivityController<AudioPlayerActivity> c = Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup();
        final AudioPlayerActivity player = c.get();
        assertEquals("Audio Guide: Bronze Drum", text(player, R.id.audio_title));
        assertTrue(intent.getStringExtra("path").endsWith("/media/audio/resource-12.wav"));
        // The pause icon shows that playback began on its own once preparation finished.
        StubHosts.waitFor("prepared", () -> icon(player, R.id.play) == R.mipmap.ic_audio_pause);
        // The seek bar works in seconds: a duration of 3000 ms gives a max of 3.
        assertEquals(3, ((SeekBar) player.findViewById(R.id.seekbar)).getMax());
        player.findViewById(R.id.play).performClick();
        assertEquals(R.mipmap.ic_audio_play, icon(player, R.id.play));

        // Back on the screen, the new player is still preparing: a tap only asks to wait.
        c.pause().stop();
        // The new MediaInfo replaces the 3000/0 entry for the same path. Its 1000 ms preparation
        // delay is what keeps the player made on restart unprepared at the tap.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("path")),
                new ShadowMediaPlayer.MediaInfo(3000, 1000));
        c.restart().resume();
        player.findViewById(R.id.play).performClick();
        assertToast(R.string.hold_on);
        player.findViewById(R.id.close).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void videoFavouriteTogglesAndReopensFromFavourites() {
        // Position 2 of the same strip holds the video rather than an audio track, so it starts
        // ViewVideoActivity.
        Intent intent = tapAudioRow(openExhibit1(null), 2);
        assertEquals(ViewVideoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ViewVideoActivity> c = Robolectric.buildActivity(ViewVideoActivity.class, intent).setup();
        ViewVideoActivity player = c.get();
        assertEquals("Casting a Bronze Drum", text(player, R.id.title));
        // The first tap adds the favourite and fills the icon, and the second removes the row. The
        // third adds it back, so the favourites list below has the video to show.
        player.findViewById(R.id.favorite).performClick();
        assertToast(R.string.favorite_add_success);
        assertEquals(R.mipmap.ic_favorite_true, icon(player, R.id.favorite));
        player.findViewById(R.id.favorite).performClick();
        assertToast(R.string.favorite_del_success);
        assertEquals(0, favourites("16", AppUtil.MODEL_VIDEO));
        player.findViewById(R.id.favorite).performClick();

        // Back on the screen, the time label follows playback again.
        c.pause().stop();
        VideoView video = (VideoView) player.findViewById(R.id.videoView);
        // The duration is set to 120000 ms and the player seeks to 61000 ms while stopped. After
        // resume and an idle main looper, start_time must show 61 s as 01:01.
        shadowOf(video).setDuration(120000);
        video.seekTo(61000);
        c.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:01", text(player, R.id.start_time));
        c.pause().stop().destroy();

        // The favourites list opens it again by its link, read back from the database by id.
        intent = tapFavourite("Casting a Bronze Drum");
        assertEquals("kzl://video/16", intent.getDataString());
        assertEquals(ViewVideoActivity.class.getName(), route(intent));
        player = Robolectric.buildActivity(ViewVideoActivity.class, intent).setup().get();
        assertEquals("Casting a Bronze Drum", text(player, R.id.title));
        // The reopened player plays the same resource-16 file. Its icon is filled because the row
        // added above still exists, and the tap that follows removes it for good.
        assertTrue(shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString()
                .endsWith("/media/video/resource-16.mp4"));
        assertEquals(R.mipmap.ic_favorite_true, icon(player, R.id.favorite));
        player.findViewById(R.id.favorite).performClick();
        assertToast(R.string.favorite_del_success);
        assertEquals(0, favourites("16", AppUtil.MODEL_VIDEO));
    }

    @Test
    public void modelViewerKeepsFavouriteThroughProviderAndReopensByLink() {
        ExhibitDetailActivity exhibit = openExhibit1(null);
        ((ViewGroup) exhibit.findViewById(R.id.model_list)).getChildAt(0).performClick();
        Intent intent = next(exhibit);
        ActivityController<UnityPlayerActivity> c = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        UnityPlayerActivity viewer = c.get();
        // The first child of content is a TextView whose text must equal the path extra, so the
        // asset-bundle path is checked through it.
        TextView unity = (TextView) ((ViewGroup) viewer.findViewById(R.id.content)).getChildAt(0);
        String path = intent.getStringExtra("path");
        assertTrue(path.endsWith("/media/model/resource-20.assetbundle"));
        assertEquals(path, unity.getText().toString());
        assertEquals("Bronze Drum 3D", text(viewer, R.id.title));
        assertEquals(R.mipmap.ic_favorite_false, icon(viewer, R.id.right_icon));
        // setAnchorHeight writes the given height straight into the anchor view's layout params.
        viewer.setAnchorHeight(24);
        assertEquals(24, viewer.findViewById(R.id.anchor).getLayoutParams().height);
        viewer.findViewById(R.id.right_icon).performClick();
        assertToast(R.string.favorite_add_success);
        assertEquals(R.mipmap.ic_favorite_true, icon(viewer, R.id.right_icon));
        // The provider now holds one row for id 20 and model3d, the same row the reopen below
        // depends on.
        assertEquals(1, favourites("20", "model3d"));
        c.pause().stop().destroy();

        intent = tapFavourite("Bronze Drum 3D");
        assertEquals("kzl://model3d/20", intent.getDataString());
        assertEquals(UnityPlayerActivity.class.getName(), route(intent));
        viewer = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
        unity = (TextView) ((ViewGroup) viewer.findViewById(R.id.content)).getChildAt(0);
        // Reopened from the favourites list, the viewer shows the same path and title as before,
        // and a filled icon because the row still exists.
        assertEquals(path, unity.getText().toString());
        assertEquals("Bronze Drum 3D", text(viewer, R.id.title));
        assertEquals(R.mipmap.ic_favorite_true, icon(viewer, R.id.right_icon));
        viewer.findViewById(R.id.right_icon).performClick();
        assertToast(R.string.favorite_del_success);
        assertEquals(0, favourites("20", "model3d"));

        // A link whose path is no id opens an empty viewer.
        viewer = Robolectric.buildActivity(UnityPlayerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kzl://model3d/drum"))).setup().get();
        assertEquals("", text(viewer, R.id.title));
    }

    @Test
    public void shareButtonHandsContentOnAndToastsResult() {
        final ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class,
                AppUtil.createGxmbIntent(AppUtil.COLUMN, 3)).setup().get();
        // The title arrives after setup, so the test waits until it is non-empty before sharing.
        StubHosts.waitFor("article 3", () -> text(article, R.id.article_title).length() > 0);
        article.findViewById(R.id.right_icon).performClick();
        PopupWindow window = popup();
        // Tapping a share target must dismiss the popup and send ACTION_SEND. Its text is the
        // subject, ": read the full story.", a newline and AppUtil.SHARE_TARGET_URL.
        window.getContentView().findViewById(R.id.one_btn_weixin_friends).performClick();
        assertFalse(window.isShowing());
        Intent sent = next(article);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("New Acquisition: A Bronze Drum", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("New Acquisition: A Bronze Drum: read the full story.\n" + AppUtil.SHARE_TARGET_URL,
                sent.getStringExtra(Intent.EXTRA_TEXT));
        assertToast(R.string.share_success);

        // Nothing on the device takes the content: the error is toasted.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        article.findViewById(R.id.right_icon).performClick();
        popup().getContentView().findViewById(R.id.one_btn_weibo).performClick();
        assertToast(R.string.share_error);
    }
}
