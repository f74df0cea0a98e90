/*
 * Switches a frame between its content children and two views it creates itself, a spinner and a
 * message. setState creates both on first use. It then shows the content children only for state
 * 0, the spinner only for state 1, and the message only for states 2 and 4.
 */
package com.solbevel.newmaterial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 内容/加载/空/网络错误四态的容器。布局里的子视图是内容；
 * setState：0 内容，1 加载中，2 暂无数据，4 网络错误
 */
public class StateLayout extends FrameLayout {
    private View loadingView;
    private TextView messageView;

    public StateLayout(Context context) {
        super(context);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(int state) {
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            messageView = new TextView(getContext());
            messageView.setTextColor(0xFF999999);
            addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // loadingView and messageView are excluded by identity, so every other child counts as
        // content, whenever it was added.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != loadingView && child != messageView) {
                child.setVisibility(state == 0 ? VISIBLE : GONE);
            }
        }
        loadingView.setVisibility(state == 1 ? VISIBLE : GONE);
        messageView.setVisibility(state == 2 || state == 4 ? VISIBLE : GONE);
        // Any state other than 4 sets the empty-data text, but the message is visible only for 2
        // and 4. An unlisted value such as 3 hides every child.
        messageView.setText(state == 4 ? "网络错误，请稍后重试" : "暂无数据");
    }
}
