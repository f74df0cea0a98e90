/*
 * Detaches a view from its parent so that it can be added somewhere else. A null view, or a view
 * whose parent is not a ViewGroup, is left alone.
 */
package com.solbevel.newmaterial.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class SmallVideoUtils {

    /** 把 view 从其父容器中移除(播放器换到另一条目前调用) */
    public static void removeViewFormParent(View view) {
        if (view == null) return;
        ViewParent parent = view.getParent();
        // addView throws when the child still has a parent, so this must run before the view is
        // attached again.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
