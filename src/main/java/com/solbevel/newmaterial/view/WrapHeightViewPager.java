/*
 * ViewPager whose height follows its content. Pages registered with setObjectForPosition are kept
 * by position. After resetHeight(i), measuring uses page i alone; otherwise it uses the tallest
 * current child. That height replaces the incoming height spec before ViewPager measures itself.
 */
package com.solbevel.newmaterial.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 高度随内容的 ViewPager：未登记页面时取最高的子视图；登记后 resetHeight(i) 让高度跟第 i 页
 */
public class WrapHeightViewPager extends ViewPager {
    private final SparseArray<View> pages = new SparseArray<>();
    /**
     * Starts at -1, which normally matches no registered page, so the tallest-child rule applies
     * until resetHeight is called.
     */
    private int current = -1;

    public WrapHeightViewPager(Context context) {
        super(context);
    }

    public WrapHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectForPosition(View view, int position) {
        pages.put(position, view);
    }

    /** 按第 position 页重新测量高度 */
    public void resetHeight(int position) {
        current = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        View page = pages.get(current);
        int childWidthSpec = widthMeasureSpec;
        // Children are measured with unlimited height so they report their full content height.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (page != null) {
            page.measure(childWidthSpec, unspecified);
            height = page.getMeasuredHeight();
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(childWidthSpec, unspecified);
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        // When the measured height is 0, because there are no children or all measure zero tall,
        // the incoming spec is kept.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
