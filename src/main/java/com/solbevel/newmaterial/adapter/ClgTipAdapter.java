/*
 * Shows the static Clg tip layout under a fixed view type, binding no data.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;

/**
 * Declared with the raw BaseDelegateAdapter type, so its items are plain Objects.
 */
public class ClgTipAdapter extends BaseDelegateAdapter {
    public ClgTipAdapter(Context mContext, int viewType) {
        super(mContext);
        mViewType = viewType;
    }

    @Override
    public int getItemViewType(Object o, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_clg_tip;
    }

    /**
     * The bind is empty, so only the layout's static content is shown.
     */
    @Override
    public void onBindHolder(BaseViewHolder holder, Object bean, int position) {

    }
}
