/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent, which no registry serves. It sends
 * nothing anywhere: it only counts the pages and events it is told about, for no one.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final Map<String, Integer> sCounts = new HashMap<>();
    private static boolean sDebugMode;
    private static boolean sActivityDurationTrack = true;

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static void openActivityDurationTrack(boolean open) {
        sActivityDurationTrack = open;
    }

    public static void onResume(Context context) {
        count("resume:" + context.getClass().getName());
    }

    public static void onPause(Context context) {
        count("pause:" + context.getClass().getName());
    }

    public static void onPageStart(String page) {
        count("page:" + page);
    }

    public static void onPageEnd(String page) {
        count("pageEnd:" + page);
    }

    public static void onEvent(Context context, String event) {
        count("event:" + event);
    }

    public static void onEvent(Context context, String event, String label) {
        count("event:" + event + ":" + label);
    }

    public static void onEvent(Context context, String event, Map<String, String> attributes) {
        count("event:" + event);
    }

    private static synchronized void count(String key) {
        Integer n = sCounts.get(key);
        sCounts.put(key, n == null ? 1 : n + 1);
    }
}
