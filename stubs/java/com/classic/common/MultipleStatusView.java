// Stand-in for MultipleStatusView's com.classic.common.MultipleStatusView: a FrameLayout around the content. The app
// only ever asks for the content state (showContent), so no loading/empty/error views are kept.
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MultipleStatusView extends FrameLayout {

    public MultipleStatusView(Context context) {
        super(context);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the content children. */
    public void showContent() {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setVisibility(VISIBLE);
    }
}
