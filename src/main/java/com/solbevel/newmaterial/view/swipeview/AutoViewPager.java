/*
 * A ViewPager whose height follows a width-to-height ratio and which advances one page per
 * interval on a main-looper handler, wrapping from the last page to the first. init stores the
 * adapter and interval and can tie a LinearIndicator to page changes. start arms the timer, and
 * the started flag lets touches pause it and reattachment resume it, while detaching cancels the
 * pending step.
 */
package com.solbevel.newmaterial.view.swipeview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 按宽高比定高的轮播：setRate(宽, 高)，init 绑定适配器(和指示器)及间隔，start 开始轮播。
 * 适配器的 getCount() 即页数，最后一页之后回到第一页
 */
public class AutoViewPager extends ViewPager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float rateWidth, rateHeight;
    private long interval;
    private boolean started;
    private OnPageChangeListener indicatorListener;

    /**
     * Reposts itself after every run, even with fewer than two pages, so one start keeps it going
     * until its callbacks are removed. With 3 pages at item 2, (2+1)%3 = 0 jumps back to the first
     * page without animation.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int item = (getCurrentItem() + 1) % adapter.getCount();
                setCurrentItem(item, item != 0);
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRate(float width, float height) {
        rateWidth = width;
        rateHeight = height;
        requestLayout();
    }

    public void init(PagerAdapter adapter, long interval) {
        init(adapter, null, interval);
    }

    /**
     * A repeat init drops the earlier indicator's listener so it stops moving; the indicator's
     * count is set only once, here, from the adapter.
     */
    public void init(PagerAdapter adapter, final LinearIndicator indicator, long interval) {
        this.interval = interval;
        setAdapter(adapter);
        if (indicatorListener != null) {
            removeOnPageChangeListener(indicatorListener);
            indicatorListener = null;
        }
        if (indicator != null) {
            indicator.setCount(adapter.getCount());
            indicator.setPosition(getCurrentItem());
            indicatorListener = new SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    indicator.setPosition(position);
                }
            };
            addOnPageChangeListener(indicatorListener);
        }
    }

    public void start() {
        started = true;
        // Removing first leaves at most one pending step however often start runs, as on every
        // touch-up; an interval of zero or less never posts.
        handler.removeCallbacks(next);
        if (interval > 0) {
            handler.postDelayed(next, interval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (started) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(next);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                start();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. setRate(16, 9) at width 1080 forces an exact height of (int)607.5 = 607 px; without
        // both ratios positive the normal measure applies.
        if (rateWidth > 0 && rateHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * rateHeight / rateWidth), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
