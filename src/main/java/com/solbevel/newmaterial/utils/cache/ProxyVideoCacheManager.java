/*
 * Locates the video cache folder inside the app's cache directory, creating it on every lookup,
 * and deletes its files.
 */
package com.solbevel.newmaterial.utils.cache;

import android.content.Context;

import java.io.File;

/**
 * 短视频缓存目录(应用 cache 下的 video-cache)
 */
public class ProxyVideoCacheManager {

    static File getCacheDir(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "video-cache");
        dir.mkdirs();
        return dir;
    }

    /** 删除全部已缓存的视频 */
    public static boolean clearAllCache(Context context) {
        boolean ok = true;
        File[] files = getCacheDir(context).listFiles();
        if (files != null) {
            // A failed delete makes the result false, but the remaining files are still tried.
            for (File f : files) ok &= f.delete();
        }
        return ok;
    }
}
