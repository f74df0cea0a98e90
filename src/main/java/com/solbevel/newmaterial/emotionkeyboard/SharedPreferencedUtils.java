/*
 * Static helpers that read and write boolean, string and int values in one private
 * SharedPreferences file, fetched again on every call. Setters use apply, so the value is visible
 * in memory at once while the disk write happens asynchronously. Getters return the given default
 * when the key is absent.
 */
package com.solbevel.newmaterial.emotionkeyboard;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的配置读写(表情键盘高度、新手引导、启动广告)
 */
public class SharedPreferencedUtils {
    private static final String FILE_NAME = "emotion_keyboard";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void setInteger(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInteger(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }
}
