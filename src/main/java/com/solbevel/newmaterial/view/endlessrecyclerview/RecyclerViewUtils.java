/*
 * Helper for lists whose adapter is a HeaderAndFooterRecyclerViewAdapter.
 */
package com.solbevel.newmaterial.view.endlessrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewUtils {
    /**
     * 给包了 HeaderAndFooterRecyclerViewAdapter 的列表设置唯一的头部(已有头部时不再加)
     */
    public static void setHeaderView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            // The wrapper must already be set on the list; a null or plain adapter throws here.
            throw new IllegalStateException("setHeaderView needs a HeaderAndFooterRecyclerViewAdapter");
        }
        HeaderAndFooterRecyclerViewAdapter wrapper = (HeaderAndFooterRecyclerViewAdapter) adapter;
        // Later calls are ignored, so a second view does not replace the first header.
        if (wrapper.getHeaderViewsCount() == 0) {
            wrapper.addHeaderView(view);
        }
    }
}
