/*
 * Keeps the load-more state in the wrapper adapter's first footer. setFooterViewState creates and
 * adds a LoadingFooter on first use and then updates it. getFooterViewState reads that state back,
 * and EndlessRecyclerOnScrollListener uses it to stop loading at TheEnd.
 */
package com.solbevel.newmaterial.view.endlessrecyclerview.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solbevel.newmaterial.view.endlessrecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.solbevel.newmaterial.view.endlessrecyclerview.weight.LoadingFooter;

/**
 * 列表尾部(LoadingFooter)的状态读写；列表的适配器须是 HeaderAndFooterRecyclerViewAdapter
 */
public class RecyclerViewStateUtils {

    /**
     * 设置尾部状态，没有尾部时先加上。errorListener 为网络错误时点尾部的回调
     */
    public static void setFooterViewState(Context context, RecyclerView recyclerView, LoadingFooter.State state, View.OnClickListener errorListener) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            // A list whose adapter is not the wrapper is left unchanged.
            return;
        }
        HeaderAndFooterRecyclerViewAdapter wrapper = (HeaderAndFooterRecyclerViewAdapter) adapter;
        // The first footer must be a LoadingFooter; any other view there fails this cast.
        LoadingFooter footer = (LoadingFooter) wrapper.getFooterView();
        if (footer == null) {
            footer = new LoadingFooter(context);
            wrapper.addFooterView(footer);
        }
        footer.setState(state);
        // The listener is attached only in NetWorkError, and every other state clears it, so taps
        // do nothing then.
        footer.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
    }

    /** 尾部状态，没有尾部时为 Normal */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter
                && ((HeaderAndFooterRecyclerViewAdapter) adapter).getFooterView() instanceof LoadingFooter) {
            // The instanceof check makes any other first footer read as Normal instead of failing.
            return ((LoadingFooter) ((HeaderAndFooterRecyclerViewAdapter) adapter).getFooterView()).getState();
        }
        return LoadingFooter.State.Normal;
    }
}
