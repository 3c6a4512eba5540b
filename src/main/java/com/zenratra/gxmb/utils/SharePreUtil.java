package com.zenratra.gxmb.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreUtil {

    private static final String COMMON_FILE = "common_log";

    public static String getString(String file, String key, String def) {
        return getSharedPReference(file).getString(key, def);
    }

    public static void putString(String file, String key, String value) {
        getSharedPReference(file).edit().putString(key, value).apply();
    }

    public static void putInt(String file, String key, int value) {
        getSharedPReference(file).edit().putInt(key, value).apply();
    }

    public static int getInt(String file, String key, int def) {
        return getSharedPReference(file).getInt(key, def);
    }

    public static void putLong(String file, String key, long value) {
        getSharedPReference(file).edit().putLong(key, value).apply();
    }

    public static long getLong(String file, String key, long def) {
        return getSharedPReference(file).getLong(key, def);
    }

    public static void putBoolean(String file, String key, boolean value) {
        getSharedPReference(file).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String file, String key, boolean value) {
        return getSharedPReference(file).getBoolean(key, value);
    }

    private static SharedPreferences getSharedPReference(String prefName) {
        return AppUtil.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * 通用的清除某项
     */
    public static void clearKey(String file, String key) {
        getSharedPReference(file).edit().remove(key).apply();
    }

    /**
     * 启动
     */
    public static class StartUtil {

        public static boolean isFirstBoot() {

            boolean isFirstBoot = getBoolean(COMMON_FILE, "isFirstBoot", true);
            if (isFirstBoot) setFirstBootFalse();
            return isFirstBoot;
        }

        public static void setFirstBootFalse() {
            putBoolean(COMMON_FILE, "isFirstBoot", false);
        }

        public static String getLanguage() {
            return getString(COMMON_FILE, "app_language", null);
        }

        public static void setLanguage(String language) {
            putString(COMMON_FILE, "app_language", language);
        }


    }

    public static class XListUtil {

        public static void setTime(String fileName, long time) {
            putLong(COMMON_FILE, fileName, time);
        }

        public static long getTime(String fileName) {
            return getLong(COMMON_FILE, fileName, -1L);
        }
    }
}
