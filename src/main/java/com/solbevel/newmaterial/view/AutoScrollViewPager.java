/*
 * A ViewPager that advances one page every interval milliseconds through a Runnable reposted on a
 * main-thread Handler. StartScroll starts or restarts that chain, and touches pause it from
 * finger-down to finger-up. Detaching from a window stops it and attaching restarts it. Title
 * visibility and the click listener are only stored here for the adapter to read.
 */
package com.solbevel.newmaterial.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solbevel.newmaterial.bean.HomeBanner;

/**
 * 自动翻页的广告 ViewPager。按住时暂停；到最后一页时，可循环则回到第一页，否则停下。
 * 页面的点击由适配器交给 getOnPageClickListener()
 */
public class AutoScrollViewPager extends ViewPager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval;
    private boolean canCircle;
    private boolean titleVisiable = true;
    private OnPageClickListener onPageClickListener;

    /**
     * With fewer than two pages the task only reposts itself, so pages added later start
     * scrolling. At the last page it jumps to page 0 without animation when circular: with count 3
     * and current 2, next is 3, so it goes to page 0. Otherwise it returns without reposting, and
     * scrolling stops until StartScroll runs again.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                int next = getCurrentItem() + 1;
                if (next >= count) {
                    if (!canCircle) {
                        return;
                    }
                    setCurrentItem(0, false);
                } else {
                    setCurrentItem(next, true);
                }
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 开始自动翻页，interval 为毫秒 */
    public void StartScroll(int interval) {
        this.interval = interval;
        // Removing the pending task first keeps a single chain, so repeated calls do not speed up
        // paging.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void setCanCricle(boolean canCircle) {
        this.canCircle = canCircle;
    }

    public void setTitleVisiable(boolean visiable) {
        this.titleVisiable = visiable;
    }

    /** 页面是否显示广告标题，由适配器读取 */
    public boolean isTitleVisiable() {
        return titleVisiable;
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
    }

    public OnPageClickListener getOnPageClickListener() {
        return onPageClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // interval stays 0 until StartScroll runs, so touches do not start scrolling on a pager
        // that never asked for it.
        if (interval > 0) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(scrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Lifting the finger waits a full interval before the next page turn.
                StartScroll(interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (interval > 0) {
            StartScroll(interval);
        }
    }

    public interface OnPageClickListener {
        void onPageClick(HomeBanner banner);
    }
}
