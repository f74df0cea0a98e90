/*
 * Holds one process-wide Volley queue backed by a disk cache in the app cache's "volley" folder
 * and HurlStack networking. init must run before addRequest or cancelAll, since both dereference
 * the queue.
 */
package com.solbevel.newmaterial.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Volley 请求队列，Application 启动时 init 一次
 */
public class RequestManager {
    private static RequestQueue mRequestQueue;

    public static void init(Context context) {
        // 直接用 HurlStack 组建队列(Volley.newRequestQueue 还引用旧的 Apache HttpClient)
        File cacheDir = new File(context.getCacheDir(), "volley");
        mRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        mRequestQueue.start();
    }

    public static void addRequest(Request<?> request, Object tag) {
        // A null tag leaves the request's tag untouched, so cancelAll(tag) reaches only requests
        // that were added with that tag.
        if (tag != null) {
            request.setTag(tag);
        }
        mRequestQueue.add(request);
    }

    public static void cancelAll(Object tag) {
        mRequestQueue.cancelAll(tag);
    }
}
