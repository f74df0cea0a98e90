/*
 * Cycles a list through two inflated copies of one layout inside a ViewAnimator. On each tick the
 * hidden child is bound to the next item and shown with the slide animations. Data, binder and
 * layout can arrive in any order; each of their setters binds the current view once all three are
 * present. Looping is a self-reposting runnable that is removed on detach and restarted on
 * reattach if looping was on.
 */
package com.solbevel.newmaterial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播一列数据的跑马灯：addView(布局) 给出每条的视图，UpDateViewListener 把数据填进视图，
 * 每隔 interval 毫秒按方向滚到下一条
 */
public class MarqueeViewNew<T> extends ViewAnimator {
    public static final int BOTTOM_TO_TOP = 0;
    public static final int TOP_TO_BOTTOM = 1;
    public static final int RIGHT_TO_LEFT = 2;
    public static final int LEFT_TO_RIGHT = 3;

    private final List<T> items = new ArrayList<>();
    private UpDateViewListener<T> upDateViewListener;
    /**
     * Default delay in milliseconds until upDataListAndView supplies another.
     */
    private int interval = 3000;
    /**
     * Index in items of the entry on the view now showing.
     */
    private int position;
    /**
     * Remembers that looping was requested, so onAttachedToWindow can resume it.
     */
    private boolean looping;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            // The view flips only with more than one item and exactly the two children from
            // addView(int). Otherwise it just reposts, so a later list update starts moving
            // without another startLooping.
            if (items.size() > 1 && getChildCount() == 2) {
                // Wraps around: with three items, position runs 0, 1, 2, 0.
                position = (position + 1) % items.size();
                // 1 - displayed picks the hidden one of the two children. It is bound before
                // showNext, so it enters already showing the new item.
                bind(getChildAt(1 - getDisplayedChild()));
                showNext();
            }
            postDelayed(this, interval);
        }
    };

    public MarqueeViewNew(Context context) {
        super(context);
    }

    public MarqueeViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 滚动方向，如 BOTTOM_TO_TOP：新的一条从下方进入 */
    public void setAnimalOritation(int oritation) {
        boolean vertical = oritation == BOTTOM_TO_TOP || oritation == TOP_TO_BOTTOM;
        // from is 1 for BOTTOM_TO_TOP and RIGHT_TO_LEFT, so the new view starts one own-size below
        // or to the right, and the old one leaves toward -from. Any other value behaves like
        // LEFT_TO_RIGHT.
        float from = oritation == BOTTOM_TO_TOP || oritation == RIGHT_TO_LEFT ? 1f : -1f;
        setInAnimation(slide(vertical, from, 0));
        setOutAnimation(slide(vertical, 0, -from));
    }

    private static Animation slide(boolean vertical, float from, float to) {
        int rel = Animation.RELATIVE_TO_SELF;
        // RELATIVE_TO_SELF makes the distances fractions of the child's own size.
        Animation a = vertical ? new TranslateAnimation(rel, 0, rel, 0, rel, from, rel, to)
                : new TranslateAnimation(rel, from, rel, to, rel, 0, rel, 0);
        a.setDuration(500);
        return a;
    }

    /** 用布局生成两条轮换的视图 */
    public void addView(int layoutId) {
        // The two children are inflated without being attached, then added. They replace any
        // earlier children.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        addView(inflater.inflate(layoutId, this, false));
        addView(inflater.inflate(layoutId, this, false));
        if (!items.isEmpty()) {
            // Only the visible child is bound now; the hidden one is bound when the view flips.
            bind(getCurrentView());
        }
    }

    /**
     * A new interval applies from the next postDelayed; an already pending tick keeps its old
     * delay.
     */
    public void upDataListAndView(List<T> list, int interval) {
        this.interval = interval;
        // The list is copied into items, so later changes to the caller's list have no effect
        // here. position restarts at 0.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        position = 0;
        if (getChildCount() > 0 && !items.isEmpty()) {
            bind(getCurrentView());
        }
    }

    public void startLooping() {
        // Removing the runnable first stops repeated calls from stacking several ticks.
        removeCallbacks(flip);
        looping = true;
        postDelayed(flip, interval);
    }

    public void stopLooping() {
        looping = false;
        removeCallbacks(flip);
    }

    public void setUpDateViewListener(UpDateViewListener<T> listener) {
        this.upDateViewListener = listener;
        if (getChildCount() > 0 && !items.isEmpty()) {
            bind(getCurrentView());
        }
    }

    /** 点击时回调当前显示的是第几条 */
    public void setOnClickListener(final OnClickItemListener listener) {
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!items.isEmpty()) {
                    // Reports the index of the item shown at the moment of the click.
                    listener.onClick(position);
                }
            }
        });
    }

    /** 把当前这条数据填进视图 */
    protected void bind(View view) {
        // Binds only when a binder and a view exist and position is within items.
        if (upDateViewListener != null && view != null && position < items.size()) {
            upDateViewListener.upDataView(view, items.get(position));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending tick is removed on detach, but looping stays true so reattaching resumes it.
        removeCallbacks(flip);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (looping) {
            startLooping();
        }
    }

    public interface UpDateViewListener<T> {
        void upDataView(View view, T object);
    }

    public interface OnClickItemListener {
        void onClick(int position);
    }
}
