/*
 * Wraps Android SharedPreferences in static typed get and put helpers keyed by a file name, so
 * callers read or write single values without holding a preferences object. Every write goes
 * through edit() and apply(), which commits asynchronously. Every read falls back to the caller's
 * default when the key is missing. Two nested helpers pin the file to the shared common file: one
 * keeps a first-boot flag and a language setting, and the other stores timestamps under keys the
 * caller chooses.
 */
package com.zenratra.gxmb.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreUtil {

    private static final String COMMON_FILE = "common_log";

    public static String getString(String file, String key, String def) {
        return getSharedPreferences(file).getString(key, def);
    }

    public static void putString(String file, String key, String value) {
        getSharedPreferences(file).edit().putString(key, value).apply();
    }

    public static void putInt(String file, String key, int value) {
        getSharedPreferences(file).edit().putInt(key, value).apply();
    }

    public static int getInt(String file, String key, int def) {
        return getSharedPreferences(file).getInt(key, def);
    }

    public static void putLong(String file, String key, long value) {
        getSharedPreferences(file).edit().putLong(key, value).apply();
    }

    public static long getLong(String file, String key, long def) {
        return getSharedPreferences(file).getLong(key, def);
    }

    public static void putBoolean(String file, String key, boolean value) {
        getSharedPreferences(file).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String file, String key, boolean value) {
        return getSharedPreferences(file).getBoolean(key, value);
    }

    /**
     * Opens the named file in private mode using the context from AppUtil.getContext(); each
     * helper calls this again, so no preferences object is cached here.
     */
    private static SharedPreferences getSharedPreferences(String prefName) {
        return AppUtil.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * 通用的清除某项
     */
    public static void clearKey(String file, String key) {
        getSharedPreferences(file).edit().remove(key).apply();
    }

    /**
     * 启动
     */
    public static class StartUtil {

        public static boolean isFirstBoot() {

            // The flag defaults to true and is cleared on the first read, so only the first call
            // after install returns true and every later call returns false.
            boolean isFirstBoot = getBoolean(COMMON_FILE, "isFirstBoot", true);
            if (isFirstBoot) setFirstBootFalse();
            return isFirstBoot;
        }

        public static void setFirstBootFalse() {
            putBoolean(COMMON_FILE, "isFirstBoot", false);
        }

        public static String getLanguage() {
            // Returns null until a language has been stored.
            return getString(COMMON_FILE, "app_language", null);
        }

        public static void setLanguage(String language) {
            putString(COMMON_FILE, "app_language", language);
        }


    }

    public static class XListUtil {

        public static void setTime(String key, long time) {
            putLong(COMMON_FILE, key, time);
        }

        public static long getTime(String key) {
            // Returns -1 when no time has been stored under the key.
            return getLong(COMMON_FILE, key, -1L);
        }
    }
}
