/*
 * Touch listener that claims every touch event before the RecyclerView or its children see it and
 * then does nothing with it. While it is attached, the list neither scrolls nor responds to item
 * clicks.
 */
package com.solbevel.newmaterial.view;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * 加到 RecyclerView 上时吃掉所有触摸，列表不能滑动也不能点击
 */
public class RecyclerViewDisabler implements RecyclerView.OnItemTouchListener {
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
