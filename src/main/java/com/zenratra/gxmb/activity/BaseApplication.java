/*
 * Application entry that runs once per process. It gives AppUtil the context before the other
 * helpers are initialised. It then caches the version, device id and network type in static fields
 * and initialises sharing, location, iBeacon and analytics.
 */
package com.zenratra.gxmb.activity;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.zenratra.gaoer.umeng.UmUtils;
import com.zenratra.gxmb.utils.AppUtil;
import com.zenratra.gxmb.utils.IBeaconUtil;
import com.zenratra.gxmb.utils.LocationUtil;
import com.zenratra.gxmb.utils.NetworkUtil;
import com.zenratra.gxmb.utils.ShareUtil;

/**
 * Application
 */
public class BaseApplication extends Application {
    public static String versionName;
    public static String deviceId;
    public static String networkType;
    public static int versionCode;

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtil.setContext(this);
        //get app info
        PackageInfo pi = AppUtil.getAppInfo();
        // When the package info is missing, version code 0 and name "0.0" are used instead, so the
        // static version fields are always set.
        if (pi != null) {
            versionName = pi.versionName;
            versionCode = pi.versionCode;
        } else {
            versionCode = 0;
            versionName = "0.0";
        }
        deviceId = AppUtil.getDeviceInfo(this);
        networkType = NetworkUtil.getNetworkType();
        //init
        ShareUtil.initShareConfig();
        LocationUtil.getInstance(this);
        IBeaconUtil.initial(this);
        //友盟统计
        UmUtils.init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
