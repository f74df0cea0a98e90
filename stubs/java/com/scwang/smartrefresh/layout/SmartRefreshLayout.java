// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.SmartRefreshLayout: a FrameLayout around the
// list. A downward pull with the list at its top refreshes, an upward pull at its bottom loads more, and with auto
// load-more on, scrolling the list to its end loads more; autoRefresh()/autoLoadmore() do the same from code.
// Each runs its listener once until finishRefresh()/finishLoadmore(). No header/footer is drawn.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableRefresh = true, enableLoadmore = true, enableAutoLoadmore = true;
    private boolean refreshing, loading;
    private float downY, dragY;
    private final int slop;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View c = getChildAt(0);
            if (enableAutoLoadmore && c != null && c.canScrollVertically(-1) && !c.canScrollVertically(1)) autoLoadmore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragY = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            View c = getChildAt(0);
            boolean top = c == null || !c.canScrollVertically(-1), bottom = c == null || !c.canScrollVertically(1);
            return (dy > slop && top && enableRefresh) || (dy < -slop && bottom && enableLoadmore);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            dragY = ev.getY() - downY;
        } else if (action == MotionEvent.ACTION_UP) {
            float min = 3 * slop;
            if (dragY > min) autoRefresh();
            else if (dragY < -min) autoLoadmore();
        }
        return true;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    @Override
    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    @Override
    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    @Override
    public void setEnableAutoLoadmore(boolean enable) {
        enableAutoLoadmore = enable;
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
    }

    @Override
    public void finishLoadmore() {
        loading = false;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    /** Refreshes as a pull from the top would: runs the refresh listener unless disabled or already refreshing. */
    @Override
    public void autoRefresh() {
        if (!enableRefresh || refreshing || loading) return;
        refreshing = true;
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    /** Loads more as a pull from the bottom would: runs the load-more listener unless disabled or busy. */
    @Override
    public void autoLoadmore() {
        if (!enableLoadmore || loading || refreshing) return;
        loading = true;
        if (loadmoreListener != null) loadmoreListener.onLoadmore(this);
    }
}
