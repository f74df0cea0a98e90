/*
 * Lazily creates one shared AsyncHttpClient with a 20-second timeout whose cookies persist across
 * app launches.
 */
package com.solbevel.newmaterial.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

/**
 * 旧接口(*.ashx)用的 loopj 客户端，进程内单例，Cookie 持久化
 */
public class AsyncHttpClientUtil {
    private static AsyncHttpClient client;

    public static synchronized AsyncHttpClient getInstance(Context context) {
        if (client == null) {
            client = new AsyncHttpClient();
            client.setTimeout(20 * 1000);
            // Only the first caller's context is used, and only its application context is kept,
            // so the shared store holds no Activity.
            client.setCookieStore(new PersistentCookieStore(context.getApplicationContext()));
        }
        return client;
    }
}
