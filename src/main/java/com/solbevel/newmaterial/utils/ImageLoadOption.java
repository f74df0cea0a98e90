/*
 * Supplies three Universal Image Loader option sets that share one base: a placeholder while
 * loading, for an empty URI and on failure, memory and disk caching, and RGB_565 bitmaps. They
 * differ only in the displayer. Each set is built on first request and then reused.
 */
package com.solbevel.newmaterial.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.online.material.R;

/**
 * Universal Image Loader 的显示配置：默认图、头像(圆形)、群组图标(圆角)
 */
public class ImageLoadOption {
    private static DisplayImageOptions appDefault, userIcon, groupIcon;

    /**
     * Returns a new builder on every call, so adding a displayer for one option set cannot leak
     * into the others. RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
     */
    private static DisplayImageOptions.Builder builder() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnFail(R.drawable.placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    public static DisplayImageOptions getAppDefalutOption() {
        // The set is built on the first call, and every later call returns that same instance.
        if (appDefault == null) appDefault = builder().build();
        return appDefault;
    }

    public static DisplayImageOptions getUserIconDefaultOption() {
        // The circle displayer crops the bitmap to a round avatar.
        if (userIcon == null) userIcon = builder().displayer(new CircleBitmapDisplayer()).build();
        return userIcon;
    }

    public static DisplayImageOptions getGroupDefaultIconOption() {
        // The corners are rounded with an 8-pixel radius.
        if (groupIcon == null) groupIcon = builder().displayer(new RoundedBitmapDisplayer(8)).build();
        return groupIcon;
    }
}
