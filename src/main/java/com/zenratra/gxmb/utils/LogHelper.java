/*
 * Writes app messages to Logcat under the single tag gxmb. logi takes any object, printing null as
 * "null", and its two-argument form joins both values with a colon.
 */
package com.zenratra.gxmb.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogHelper {
    private static final String TAG = "gxmb";

    public static void logi(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logi(Object msg1, Object msg2) {
        Log.i(TAG, msg1 + ":" + msg2);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
