/*
 * Turns ViewPager's horizontal paging into vertical paging. The page transformer cancels each
 * page's horizontal offset and moves the page vertically by the same fraction of its height. Touch
 * events have x and y swapped and scaled to the other axis before ViewPager handles them.
 */
package com.solbevel.newmaterial.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 上下翻页的 ViewPager：页面换位变换 + 触摸坐标 x/y 对调
 */
public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                // 抵消横向滑动，改成纵向
                view.setTranslationX(view.getWidth() * -position);
                // A page one position ahead (position 1) sits one full height below.
                view.setTranslationY(position * view.getHeight());
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float w = getWidth(), h = getHeight();
        // Scales each coordinate to the other axis, so a full-height drag reads as a full-width
        // drag. On a 1080×1920 view, y = 960 becomes x = 540.
        ev.setLocation(ev.getY() / h * w, ev.getX() / w * h);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swaps back because the intercept pass gets the same event object that child views may
        // still receive.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
