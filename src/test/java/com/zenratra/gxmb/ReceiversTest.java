/*
 * Sends the broadcasts the app reacts to and checks their effects. Favourite add and delete
 * broadcasts change the favourites database; Wi-Fi state broadcasts refresh the phone's MAC or
 * clear the positioning timer; Bluetooth state broadcasts start or stop an LE scan. Each broadcast
 * is followed by idling the main looper so the receivers have run before anything is read.
 */
package com.zenratra.gxmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.zenratra.gxmb.activity.MainActivity;
import com.zenratra.gxmb.db.DbFavoriteHelper;
import com.zenratra.gxmb.model.FavoriteModel;
import com.zenratra.gxmb.utils.WifiUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;

public class ReceiversTest extends AppTestCase {

    @Test
    public void favoriteReceiverAddsAndDeletesFromBroadcasts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to the app's own package. Its extras carry the row's fields,
        // with cover stored as the row's image.
        app.sendBroadcast(new Intent("com.zenratra.gxmb.addFavorite").setPackage(app.getPackageName())
                .putExtra("id", 21).putExtra("model", "model3d").putExtra("title", "Pottery Horse 3D")
                .putExtra("title_en", "Pottery Horse 3D").putExtra("cover", "/img/resource-21.png")
                .putExtra("path", "/media/model/pottery-horse.assetbundle"));
        shadowOf(Looper.getMainLooper()).idle();
        List<FavoriteModel> all = DbFavoriteHelper.getInstance(app).getAllData();
        // A list of one row shows the table held nothing else before this broadcast.
        assertEquals(1, all.size());
        FavoriteModel row = all.get(0);
        assertEquals(21, row.id);
        assertEquals("model3d", row.model);
        assertEquals("Pottery Horse 3D", row.title);
        assertEquals("/img/resource-21.png", row.image);
        assertEquals("/media/model/pottery-horse.assetbundle", row.path);

        // Deleting needs only the id and model, the same pair that keys the provider's rows.
        app.sendBroadcast(new Intent("com.zenratra.gxmb.delFavorite").setPackage(app.getPackageName())
                .putExtra("id", 21).putExtra("model", "model3d"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DbFavoriteHelper.getInstance(app).isFavorite("model3d", 21));
    }

    @Test
    public void netStateReceiverFollowsWifiAndBluetooth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both Wi-Fi permissions are granted before MainActivity is set up and before any
        // broadcast is sent.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
        Robolectric.buildActivity(MainActivity.class).setup();
        WifiUtil wifi = WifiUtil.getInstance(app);
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

        // Wi-Fi on: the phone's MAC is read again.
        Field mac = WifiUtil.class.getDeclaredField("mPhoneMac");
        mac.setAccessible(true);
        // mPhoneMac is overwritten with "stale" by reflection, so a MAC matching getMacInM
        // afterwards proves the broadcast read it anew.
        mac.set(wifi, "stale");
        wifiManager.setWifiEnabled(true);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WifiUtil.getMacInM(), wifi.getMac());

        // Wi-Fi off: the positioning timer stops.
        Field timerField = WifiUtil.class.getDeclaredField("mPostTimer");
        timerField.setAccessible(true);
        // A fresh Timer is planted in mPostTimer, so finding the field null afterwards shows the
        // Wi-Fi-off broadcast cleared it.
        timerField.set(wifi, new Timer());
        wifiManager.setWifiEnabled(false);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(timerField.get(wifi));

        // Bluetooth turned on: the beacon scan starts; off: it stops.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter bluetooth = shadowOf(adapter);
        bluetooth.setState(BluetoothAdapter.STATE_ON);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // One registered callback on the LE scanner shows the scan started once for the STATE_ON
        // broadcast.
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().size());

        bluetooth.setState(BluetoothAdapter.STATE_OFF);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The state is set back to on only after the off broadcast was handled, and no broadcast
        // follows. So the empty callback list reflects the stop alone.
        bluetooth.setState(BluetoothAdapter.STATE_ON);
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }
}
