// Stand-in for Netease live streaming's com.netease.LSMediaCapture.lsLogUtil: its log, written to android.util.Log.
package com.netease.LSMediaCapture;

import android.util.Log;

public class lsLogUtil {
    private static final lsLogUtil INSTANCE = new lsLogUtil();

    public static lsLogUtil instance() {
        return INSTANCE;
    }

    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
