/*
 * Typed get and put helpers over one private SharedPreferences file named PREFERENCE_NAME. Each
 * call looks the file up again through sp, and each put is a single-key edit committed
 * synchronously.
 */
package com.solbevel.newmaterial.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置(SharedPreferences)读写
 */
public class PreferencesUtils {
    public static final String PREFERENCE_NAME = "newmaterial";

    /**
     * getSharedPreferences returns the same cached instance for a given name within a process, so
     * repeated lookups do not reread the file.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit writes to disk on the calling thread and returns whether the write succeeded, so
        // calling it on the main thread blocks on disk I/O.
        return sp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // Returns null when the key is missing.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return sp(context).getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return sp(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        // Reading a key that was stored with a different type throws ClassCastException.
        return sp(context).getInt(key, defaultValue);
    }

    public static boolean putLong(Context context, String key, long value) {
        return sp(context).edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return sp(context).getLong(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return sp(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        // Returns false when the key is missing.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return sp(context).getBoolean(key, defaultValue);
    }
}
