/*
 * Keeps a view above the soft keyboard when the window does not resize itself. On every global
 * layout it compares the visible display frame with the root view's height. When the gap is over a
 * quarter of the screen, it cuts the view's height to end at the visible bottom; otherwise it
 * restores the height read at setup.
 */
package com.solbevel.newmaterial.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 全屏/沉浸式下 adjustResize 失效(Android issue 54971)：键盘弹出时把 view 的高度缩到可见区域，收起时恢复
 */
public class AndroidBug54971Workaround {

    /**
     * The new instance stays alive through the layout listener it registers, so callers need not
     * keep a reference.
     */
    public static void assistActivity(View view) {
        new AndroidBug54971Workaround(view);
    }

    private final View mView;
    private final ViewGroup.LayoutParams mParams;
    private final int mOriginHeight;
    private int mUsableHeightPrevious;

    private AndroidBug54971Workaround(View view) {
        mView = view;
        mParams = view.getLayoutParams();
        // Read once at setup; this is the value restored whenever the keyboard is judged closed.
        mOriginHeight = mParams.height;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mView.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        // Returns early when the visible bottom has not moved, so the requestLayout below does not
        // trigger endless resize passes.
        if (usableHeightNow == mUsableHeightPrevious) {
            return;
        }
        int screenHeight = mView.getRootView().getHeight();
        int keyboardHeight = screenHeight - usableHeightNow;
        int[] location = new int[2];
        mView.getLocationInWindow(location);
        // 键盘占屏幕高度 1/4 以上视为弹出
        mParams.height = keyboardHeight > screenHeight / 4 ? usableHeightNow - location[1] : mOriginHeight;
        mView.requestLayout();
        mUsableHeightPrevious = usableHeightNow;
    }
}
