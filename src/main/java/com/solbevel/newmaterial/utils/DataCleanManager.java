/*
 * Measures and empties the app's internal and external cache directories; a null or missing
 * directory counts as zero bytes and is skipped when cleaning.
 */
package com.solbevel.newmaterial.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 本应用缓存(内部 cache 与外部 cache 目录)的大小统计与清除
 */
public class DataCleanManager {

    public static String getApplicationCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        // Shows the bytes as megabytes with two decimals, for example 3670016 bytes gives "3.50M";
        // Locale.US keeps the decimal point a dot.
        return String.format(Locale.US, "%.2fM", size / 1024f / 1024f);
    }

    public static void cleanApplicationData(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += getFolderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            deleteContents(child);
            // Children are emptied first because File.delete removes a directory only when it is
            // empty; the two cache directories themselves are kept.
            child.delete();
        }
    }
}
