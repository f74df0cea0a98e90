/*
 * Clips a FrameLayout and every child it draws to a rounded rectangle through the view outline, so
 * content cannot spill past the corners.
 */
package com.solbevel.newmaterial.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * 圆角(8dp)裁剪的容器，用作会议年历的格子
 */
public class CornersView extends FrameLayout {
    public CornersView(Context context) {
        this(context, null);
    }

    public CornersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp is converted to pixels once, for example 24px at density 3. The provider reads the
        // view's current size each time the outline is queried, so the rounded rect follows any
        // resize.
        final float radius = 8 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
