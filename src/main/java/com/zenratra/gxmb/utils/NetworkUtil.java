/*
 * Reads the active network from ConnectivityManager through AppUtil's application context:
 * isNetworkAvailable reports whether one is connected, and getNetworkType names it. Every method
 * is static, and the instance from getInstance holds no state.
 */
package com.zenratra.gxmb.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetworkUtil {

    private static final String CMNET = "cmnet";
    private static final String CMWAP = "cmwap";
    private static final String _3GNET = "3gnet";
    private static final String _3GWAP = "3gwap";
    private static final String UNINET = "uninet";
    private static final String UNIWAP = "uniwap";
    private static final String WIFI = "wifi";
    private static NetworkUtil networkUtil;

    private NetworkUtil() {
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AppUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only when an active network exists and is connected; no active network counts as
        // unavailable.
        return !((info == null) || !info.isConnected());
    }

    /**
     * Returns "wifi" for Wi-Fi and the lower-cased extra info for mobile ("CMNET" becomes
     * "cmnet"). It returns "" for no network, for other types, and for mobile without extra info.
     */
    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) AppUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        String netTypeStr = "";
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            int netType = info.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                netTypeStr = WIFI;
            } else if (netType == ConnectivityManager.TYPE_MOBILE
                    && !TextUtils.isEmpty(info.getExtraInfo())) {
                netTypeStr = info.getExtraInfo().toLowerCase();
            }
        }
        return netTypeStr;
    }


    public static NetworkUtil getInstance() {
        if (networkUtil == null) {
            networkUtil = new NetworkUtil();
        }
        return networkUtil;
    }

}
