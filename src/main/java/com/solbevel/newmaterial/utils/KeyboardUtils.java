/*
 * Two soft-keyboard helpers. The first watches global layout and slides a view up so that its
 * focused field, or the view itself, stays above the keyboard, then puts it back when the keyboard
 * closes. The second hides the keyboard and clears focus when the given root is touched while an
 * EditText in the activity holds focus.
 */
package com.solbevel.newmaterial.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘相关
 */
public class KeyboardUtils {

    /** 键盘弹出时把 view 上移到其中获得焦点的输入框(没有则 view 本身)露出在键盘之上；收起时复位 */
    public static void initFloatLayout(Context context, final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);
                int screenHeight = view.getRootView().getHeight();
                int shift = 0;
                // The keyboard counts as open when the part of the root below the visible frame is
                // more than a quarter of the root height. Example: root 2000 and r.bottom 1200
                // give 800 > 500.
                if (screenHeight - r.bottom > screenHeight / 4) {
                    View target = view.findFocus() != null ? view.findFocus() : view;
                    int[] location = new int[2];
                    target.getLocationOnScreen(location);
                    // Taking away the current translation gives the bottom edge the target would
                    // have with no shift. This keeps repeated layout passes from stacking shifts.
                    // Example: an on-screen bottom of 1300 at translation -100 gives 1400, so with
                    // r.bottom 1200 the shift is 200.
                    int bottom = location[1] + target.getHeight() - (int) view.getTranslationY();
                    shift = Math.max(0, bottom - r.bottom);
                }
                // While the keyboard is closed, shift stays 0, which resets any earlier
                // translation.
                view.setTranslationY(-shift);
            }
        });
    }

    /** 点击输入框以外的区域时收起键盘 */
    public static void initInputLayout(final Activity activity, View root) {
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View focus = activity.getCurrentFocus();
                // The handler acts only on ACTION_DOWN, and only when an EditText holds focus.
                if (event.getAction() == MotionEvent.ACTION_DOWN && focus instanceof EditText) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    focus.clearFocus();
                }
                // Returning false leaves the touch unconsumed, so the root still handles it
                // normally.
                return false;
            }
        });
    }
}
