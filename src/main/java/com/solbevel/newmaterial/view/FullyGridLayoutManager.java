/*
 * Grid manager for use inside an outer scroller: auto-measure lets the RecyclerView grow to all
 * its rows, and vertical scrolling is refused.
 */
package com.solbevel.newmaterial.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 在滚动容器里全部展开的网格：高度随内容，自身不滚动
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
