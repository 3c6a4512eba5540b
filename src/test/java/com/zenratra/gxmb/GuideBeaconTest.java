package com.zenratra.gxmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenratra.gxmb.activity.GuideBeaconActivity;
import com.zenratra.gxmb.activity.MainActivity;
import com.zenratra.gxmb.utils.WifiUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The beacon guide, fed by a Bluetooth LE sighting and by Wi-Fi positioning.
 */
public class GuideBeaconTest extends AppTestCase {

    /** An iBeacon advertisement: flags, then Apple's manufacturer data 0x02 0x15 uuid major minor power. */
    static ScanResult iBeacon(BluetoothAdapter adapter, String uuid, int major, int minor) {
        UUID id = UUID.fromString(uuid);
        ByteBuffer adv = ByteBuffer.allocate(30)
                .put(new byte[]{2, 0x01, 0x06, 26, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15})
                .putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits())
                .putShort((short) major).putShort((short) minor).put((byte) -59);
        return new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), ScanRecord.parseFromBytes(adv.array()),
                -65, System.nanoTime());
    }

    static List<Long> ids(ListAdapter adapter) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(adapter.getItemId(i));
        }
        return ids;
    }

    @Test
    public void beaconAndWifiBringExhibitsAndGoneBeaconLeaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // the user comes from the main screen, which sets up Wi-Fi positioning
        Robolectric.buildActivity(MainActivity.class).setup();
        // Robolectric has no wlan0: the phone's MAC is a tag the positioning server knows (coordinate 2, APs 1 and 2)
        Field mac = WifiUtil.class.getDeclaredField("mPhoneMac");
        mac.setAccessible(true);
        mac.set(WifiUtil.getInstance(app), "AC:CF:23:00:00:01");
        // beacon major 1 minor 1 is exhibit 1
        shadowOf(bluetooth.getBluetoothLeScanner()).addScanResult(
                iBeacon(bluetooth, "E2C56DB5-DFFB-48D2-B060-D0F5A71096E0", 1, 1));

        ActivityController<GuideBeaconActivity> screen = Robolectric.buildActivity(GuideBeaconActivity.class).setup();
        GuideBeaconActivity activity = screen.get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        View scanning = activity.findViewById(R.id.scanning);
        StubHosts.waitFor("beacon and Wi-Fi exhibits", () -> ids(list.getAdapter()).size() == 3);
        List<Long> shown = ids(list.getAdapter());
        // exhibits 4 and 5 from the access points (10/1, 10/2), exhibit 1 from the beacon
        assertTrue(shown.toString(), shown.contains(1L) && shown.contains(4L) && shown.contains(5L));
        int row = shown.indexOf(1L);
        View view = list.getAdapter().getView(row, null, list);
        assertEquals("Bronze Drum with Frog Figures", ((TextView) view.findViewById(R.id.title)).getText().toString());
        // a row reused from exhibit 5 (no audio) gets its audio controls back, and back again loses the picture's tap
        view = list.getAdapter().getView(row, list.getAdapter().getView(shown.indexOf(5L), null, list), list);
        assertEquals(View.VISIBLE, view.findViewById(R.id.audio_icon).getVisibility());
        assertFalse(list.getAdapter().getView(shown.indexOf(5L), view, list).findViewById(R.id.image).hasOnClickListeners());
        assertEquals(View.GONE, scanning.getVisibility());
        // the debug window reports the Wi-Fi position as read, without an error
        activity.findViewById(R.id.right_icon).performClick();
        String debug = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(debug, debug.contains("wifiException:null") && debug.contains("wifiCount:2"));

        // the picture plays the exhibit's audio; a fully buffered track keeps its bar while it plays.
        // The players refuse a call their state does not allow, as the platform's do.
        final List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            players.add(player);
        });
        view = list.getAdapter().getView(row, null, list);
        view.findViewById(R.id.image).performClick();
        // half a second to spare: a layout queued before the player starts moves the clock a frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        MediaPlayer.OnBufferingUpdateListener buffering =
                ReflectionHelpers.getField(players.get(0), "mOnBufferingUpdateListener");
        buffering.onBufferingUpdate(players.get(0), 100);
        SeekBar bar = (SeekBar) view.findViewById(R.id.seekbar);
        assertTrue(bar.isEnabled());
        assertEquals(3, bar.getProgress());

        // the beacon is unseen for more than the injected 6 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        shown = ids(list.getAdapter());
        assertFalse(shown.toString(), shown.contains(1L));
        assertTrue(shown.toString(), shown.contains(4L) && shown.contains(5L));

        // exhibit 4's audio fails to load, then the screen stops
        ShadowMediaPlayer.addException(DataSource.toDataSource(StubHosts.start() + "/media/audio/exhibit-4.wav"),
                new IOException("unreachable"));
        list.getAdapter().getView(shown.indexOf(4L), null, list).findViewById(R.id.image).performClick();
        screen.stop();
    }
}
