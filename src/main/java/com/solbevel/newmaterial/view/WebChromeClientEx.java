/*
 * Shows a page's full-screen view, such as a video, by adding it over the activity's decor view,
 * and removes it when the page leaves full screen. Only one custom view is held at a time, and a
 * non-null customView marks full screen as active.
 */
package com.solbevel.newmaterial.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * 支持网页视频全屏的 WebChromeClient：全屏视图盖在 Activity 的内容之上
 */
public class WebChromeClientEx extends WebChromeClient {
    private final Activity activity;
    private View customView;
    private CustomViewCallback customViewCallback;

    public WebChromeClientEx(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second request while one is showing is refused at once by telling its callback that
        // the view is hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
        customView = null;
        // The callback is notified after removal so the page learns that full screen has ended.
        customViewCallback.onCustomViewHidden();
    }
}
