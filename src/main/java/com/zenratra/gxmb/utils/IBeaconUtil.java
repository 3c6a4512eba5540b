/*
 * Connects the beacon SDK manager to the app. initial registers a listener that logs each SDK
 * event and forwards it to the IbeaconManager singleton. startService and stopService start and
 * stop scanning, and the static mServiceStarted flag guards both. checkBlueTooth and startBt form
 * the UI path: BLE support is checked, the user is asked to turn Bluetooth on when it is off, and
 * scanning starts at once when it is already on. The getBeaconKey overloads build the same
 * "uuid.major.minor" key so beacons from the SDK and from both model types can be compared.
 */
package com.zenratra.gxmb.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.model.BeaconPostModel;
import com.zenratra.gxmb.model.GuideBeaconModel;
import com.midarel.beacon.kit.Beacon;
import com.midarel.beacon.kit.BeaconManagerListener;
import com.midarel.beacon.kit.InjectSbTime;
import com.midarel.cloud.MidarelManager;

import java.util.ArrayList;
import java.util.HashMap;

public class IBeaconUtil {

    /**
     * Set only after the SDK's startService returns without throwing, and cleared only by
     * stopService, so a repeated start or stop does nothing.
     */
    private static boolean mServiceStarted;

    /**
     * Only registers the listener and starts nothing, so it must run before startService for SDK
     * events to reach IbeaconManager.
     */
    public static void initial(Application app) {
        MidarelManager midarelManager = MidarelManager.getInstance(app);
        InjectSbTime.inject(6 * 1000);
        BeaconManagerListener beaconManagerListener = new BeaconManagerListener() {
            @Override
            public void onUpdateBeacon(ArrayList<Beacon> arrayList) {
                // a list of beacons in your vicinity
                LogHelper.i("update info");
                // The whole list replaces IbeaconManager's data, while new and gone events add or
                // remove a single beacon.
                IbeaconManager.getInstance().onUpdateBeacon(arrayList);
            }

            @Override
            public void onNewBeacon(Beacon beacon) {
                //一个新的ibeacon来了
                LogHelper.logi("new beacon");
                logBeacon(beacon);
                IbeaconManager.getInstance().onNewBeacon(beacon);
            }

            @Override
            public void onGoneBeacon(Beacon beacon) {
                //一个ibeacon走了
                LogHelper.logi("gone beacon");
                logBeacon(beacon);
                IbeaconManager.getInstance().onGoneBeacon(beacon);
            }
        };
        midarelManager.setBeaconManagerListener(beaconManagerListener);
    }

    public static void startService(Application app) {
        if (!mServiceStarted) {
            MidarelManager midarelManager = MidarelManager.getInstance(app);
            // With Bluetooth off, nothing happens and the flag stays false, so a later call can
            // retry; an exception from the SDK is printed and also leaves the flag false.
            if (midarelManager.isBluetoothEnabled()) {
                try {
                    midarelManager.startService();
                    LogHelper.logi("beacon scan server started...");
                    mServiceStarted = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Without BLE support, only a toast is shown and scanning never starts.
     */
    public static void checkBlueTooth(Activity activity, int request_code) {
        if (isBleSupported(activity)) {
            startBt(activity, request_code);
        } else {
            UiHelper.toastShort(R.string.ibeacon_open_bt_system_false);
        }
    }

    /**
     * In the Bluetooth-off branch, this method only sends the system enable request with
     * request_code; scanning starts there only if startService is called after the result returns
     * to the activity.
     */
    public static void startBt(final Activity activity, final int request_code) {
        MidarelManager midarelManager = MidarelManager.getInstance(activity);
        // 判断蓝牙是否开启
        if (!midarelManager.isBluetoothEnabled()) {//如果蓝牙没开启
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.ibeacon_open_bt_title)
                    .setMessage(R.string.ibeacon_open_bt_hint)
                    .setNegativeButton(
                            activity.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Cancelling only shows a hint toast; no request is sent and
                                    // no scan is started.
                                    UiHelper.toastShort(R.string.ibeacon_open_bt_cancel_hint);
                                }
                            })
                    .setPositiveButton(
                            activity.getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    final Intent bluetoothIntent = new Intent(
                                            BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    activity.startActivityForResult(bluetoothIntent,
                                            request_code);
                                }
                            });
            builder.show();
        } else {//如果蓝牙开了
            startService(activity.getApplication());
        }
    }

    public static void stopService(Context activity) {
        if (mServiceStarted) {
            // Clears the cached beacons before stopping, so getBeaconCount and setModelData report
            // none from the stopped scan; observers are not notified.
            IbeaconManager.getInstance().clearAllData();
            MidarelManager midarelManager = MidarelManager.getInstance(activity);
            midarelManager.stopService();
            LogHelper.logi("beacon scan server stopped...");
            mServiceStarted = false;
        }
    }

    /**
     * Logs the serial number, major, minor, uuid and rssi as one map string, for new and gone
     * events.
     */
    public static void logBeacon(Beacon beacon) {
        HashMap<String, String> info = new HashMap<>();
        String serialNumber = beacon.getSerialNumber();
        info.put("SerialNumber", serialNumber);
        int major = beacon.getMajor();
        info.put("major", "" + major);
        int minor = beacon.getMinor();
        info.put("minor", "" + minor);
        String uuid = beacon.getProximityUUID();
        info.put("uuid", uuid);
        info.put("rssi", String.valueOf(beacon.getRssi()));
        LogHelper.logi(info.toString());
    }

    public static boolean isBleSupported(Context context) {
        boolean isBleSupported = false;
        // Below API 18 the result is false without asking PackageManager.
        if (Build.VERSION.SDK_INT >= 18) {
            isBleSupported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        }
        return isBleSupported;
    }

    /**
     * 获取beecon的唯一标示
     */
    public static String getBeaconKey(Beacon beacon) {
        // Every overload builds the same shape: UUID "U", major 10 and minor 2 give "U.10.2". Keys
        // from different sources match only when this text is identical.
        return beacon.getProximityUUID() + "." + beacon.getMajor() + "." + beacon.getMinor();
    }

    /**
     * 获取beecon的唯一标示
     */
    public static String getBeaconKey(String uuid, String major, String minor) {
        return uuid + "." + major + "." + minor;
    }

    /**
     * 获取beecon的唯一标示
     */
    public static String getBeaconKey(BeaconPostModel.Beacon beacon) {
        return beacon.getUuid() + "." + beacon.getMajor() + "." + beacon.getMinor();
    }

    /**
     * 获取beecon的唯一标示
     */
    public static String getBeaconKey(GuideBeaconModel beacon) {
        return beacon.getUuid() + "." + beacon.getMajor() + "." + beacon.getMinor();
    }
}
