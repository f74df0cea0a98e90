/*
 * Wraps an existing view so that another view can be shown in its place and removed later.
 * bindView must be called first: it moves the real view into this layout, which takes over the
 * real view's index and layout params in the old parent. The show methods then switch between the
 * two views.
 */
package com.solbevel.newmaterial.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 包住一个真实视图，可以临时换成别的视图(如空页面)，再换回来
 */
public class ReplaceLayout extends FrameLayout {
    /**
     * Public flag for which view is showing: true after showReplaceView, false after showRealView.
     */
    public boolean isReplaceView;
    private View realView;
    private View replaceView;

    public ReplaceLayout(Context context) {
        super(context);
    }

    /** 把 view 放进本布局，本布局占据 view 原来的位置 */
    public void bindView(View view) {
        realView = view;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            parent.removeView(view);
            parent.addView(this, index, lp);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showReplaceView(View view) {
        // Only one replacement is kept, so a previous one is removed before the new one is added.
        if (replaceView != null) {
            removeView(replaceView);
        }
        replaceView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        realView.setVisibility(GONE);
        isReplaceView = true;
    }

    public void showRealView() {
        if (replaceView != null) {
            removeView(replaceView);
            replaceView = null;
        }
        realView.setVisibility(VISIBLE);
        isReplaceView = false;
    }
}
