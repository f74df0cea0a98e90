/*
 * Lets a WebView take part in nested scrolling by turning each vertical move into a pre-scroll and
 * a scroll dispatched to the parent. A copy of every event is shifted by the total distance the
 * parent has moved this view since the down event. This keeps the coordinates the WebView sees
 * consistent while the view itself slides.
 */
package com.solbevel.newmaterial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 可参与嵌套滚动的 WebView：纵向滑动先交给父布局(如 CoordinatorLayout)消费
 */
public class NestedScrollWebView extends WebView {
    /**
     * Reused arrays that the dispatch calls fill with the parent's consumption and this view's
     * window offset.
     */
    private final int[] consumed = new int[2];
    private final int[] offset = new int[2];
    /**
     * lastY is the previous touch y corrected for parent movement. offsetY is the total shift
     * since ACTION_DOWN.
     */
    private int lastY, offsetY;

    public NestedScrollWebView(Context context) {
        this(context, null);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Works on a copy so the caller's event is not shifted; the copy is recycled before
        // returning.
        MotionEvent event = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            offsetY = 0;
        }
        int y = (int) ev.getY();
        event.offsetLocation(0, offsetY);
        boolean result;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                int dy = lastY - y;
                if (dispatchNestedPreScroll(0, dy, consumed, offset)) {
                    // For example, with dy 30 and the parent consuming 20, only 10 is left for the
                    // page.
                    dy -= consumed[1];
                    event.offsetLocation(0, -offset[1]);
                    offsetY += offset[1];
                }
                lastY = y - offset[1];
                int oldY = getScrollY();
                result = super.onTouchEvent(event);
                // The distance the WebView actually scrolled. The rest, dy - scrolled, is offered
                // to the parent as unconsumed.
                int scrolled = getScrollY() - oldY;
                if (dispatchNestedScroll(0, scrolled, 0, dy - scrolled, offset)) {
                    lastY -= offset[1];
                    offsetY += offset[1];
                }
                break;
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(event);
                break;
            default:
                // Up, cancel and any other action end the nested scroll.
                stopNestedScroll();
                result = super.onTouchEvent(event);
        }
        event.recycle();
        return result;
    }
}
