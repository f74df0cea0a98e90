/*
 * Helpers for content drawn under the status bar. setPaddingSmart pushes a bar's content down by
 * the status bar height. darkMode switches the status bar icons between dark and light. The height
 * comes from the system dimen, with a 25dp fallback.
 */
package com.solbevel.newmaterial.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * 沉浸式状态栏辅助
 */
public class StatusBarUtil {

    /** 内容延伸到状态栏下时，给标题栏加上状态栏高度的顶部内边距(固定高度的同时加高) */
    public static void setPaddingSmart(Context context, View view) {
        // Nothing is changed below KitKat or for a null view.
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        int statusBarHeight = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed height grows, so the content area keeps its size. Example: a 168 px bar
        // plus a 72 px status bar becomes 240 px. WRAP_CONTENT and MATCH_PARENT are negative and
        // stay as they are.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
        }
        // The status bar height is added to the existing top padding, so a second call doubles the
        // offset.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /** dark 为 true 时状态栏文字/图标用深色(浅色背景用)，否则用浅色 */
    public static void darkMode(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so on earlier releases nothing
        // happens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // Only this bit is changed; all other system UI flags are kept.
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(flags);
    }

    private static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Uses the framework's status_bar_height dimen, or 25dp converted to pixels if that
        // resource is not found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : ScreenUtils.dpToPxInt(context, 25);
    }
}
