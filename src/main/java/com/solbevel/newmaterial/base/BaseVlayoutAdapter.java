/*
 * Lets a vlayout section supply its own layout, such as a grid or sticky helper, instead of the
 * linear default.
 */
package com.solbevel.newmaterial.base;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;

/**
 * vlayout 分区用的 BaseRecyclerAdapter，可传入 LayoutHelper
 */
public abstract class BaseVlayoutAdapter<T> extends BaseRecyclerAdapter<T> {

    public BaseVlayoutAdapter(Context context) {
        super(context);
    }

    public BaseVlayoutAdapter(Context context, LayoutHelper layoutHelper) {
        super(context);
        // Set before vlayout asks for a helper, so onCreateLayoutHelper returns this one instead
        // of the linear default.
        mLayoutHelper = layoutHelper;
    }
}
