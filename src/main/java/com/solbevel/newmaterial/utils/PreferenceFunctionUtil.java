/*
 * Reads and writes single strings in a private SharedPreferences file whose name the caller gives.
 */
package com.solbevel.newmaterial.utils;

import android.content.Context;

/**
 * 按文件名读取 SharedPreferences 中的字符串(如常用功能存于 "category" 文件)
 */
public class PreferenceFunctionUtil {

    public static String getString(Context context, String key, String fileName) {
        // Returns null when the key is missing.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value, String fileName) {
        // apply() updates memory at once and writes to disk in the background, so no success
        // result is available, unlike PreferencesUtils, which uses commit.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
