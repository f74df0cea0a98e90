/*
 * A thin wrapper over android.util.Log that writes only while the public isDebug flag is true. It
 * uses a fixed tag unless a tag is given.
 */
package com.solbevel.newmaterial.utils;

import android.util.Log;

/**
 * 日志开关：isDebug 为 false 时不输出
 */
public class MyLog {
    public static boolean isDebug = true;
    private static final String TAG = "NewMaterial";

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into the text "null" before it is logged.
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
