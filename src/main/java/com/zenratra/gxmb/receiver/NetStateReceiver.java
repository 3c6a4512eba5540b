/*
 * Broadcast receiver that reacts to Wi-Fi and Bluetooth state changes. When Wi-Fi turns on it
 * refreshes the phone MAC through WifiUtil, and when Wi-Fi turns off it stops WifiUtil listening.
 * When Bluetooth turns on it starts the beacon service through IBeaconUtil, and when Bluetooth
 * turns off it stops that service. Each branch also logs the new state.
 */
package com.zenratra.gxmb.receiver;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.zenratra.gxmb.utils.IBeaconUtil;
import com.zenratra.gxmb.utils.LogHelper;
import com.zenratra.gxmb.utils.WifiUtil;

/**
 * Description: 用于监听wifi和蓝牙开启连接
 */

public class NetStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {//wi-fi打开与否
            // Asks the WifiManager for its current state instead of reading the state extra
            // carried by the broadcast.
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Only the enabled state triggers the MAC update; each branch calls getWifiState again
            // rather than reusing one reading.
            if (manager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                WifiUtil.getInstance(context).setPhoneMac(context);
                LogHelper.logi("wifi new state enable");
            } else if (manager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                LogHelper.logi("wifi new state disable");
                WifiUtil.getInstance(context).stopListen();
            } else {
                // Intermediate states such as enabling or disabling are only logged here; they
                // neither start nor stop anything.
                LogHelper.logi("wifi other state");
            }
        } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {//蓝牙的打开与否
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Reads the adapter's current state directly rather than the broadcast's state extra,
            // so it follows whatever the adapter reports when this runs.
            int state = bluetoothAdapter.getState();
            if (state == BluetoothAdapter.STATE_ON) {
                LogHelper.logi("onState");
                // startService takes an Application, so the application context is cast to one
                // before the call.
                IBeaconUtil.startService((Application) context.getApplicationContext());
            } else if (state == BluetoothAdapter.STATE_OFF) {
                LogHelper.logi("offState");
                // stopService takes the receiver's plain Context; turning-on and turning-off
                // states match neither branch and are ignored.
                IBeaconUtil.stopService(context);
            }
        }
    }
}
