/*
 * Shows a fixed empty-state message when there are no share-reward records, using the shared tip
 * layout; no field of the bound item is read.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;

/**
 * 学习中心：分享赚赏金列表为空时的占位
 */
public class CailiaoDaxueMyStudyCenterShareNoDataAdapter extends BaseDelegateAdapter<Object> {

    public CailiaoDaxueMyStudyCenterShareNoDataAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, viewType, layoutHelper);
    }

    @Override
    public int getItemViewType(Object o, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_xuanke_tip;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object o, int position) {
        // The same tip layout carries the "去选课" button for the course prompts, so it is hidden
        // here and only the text shows.
        holder.setText(R.id.tipTv, "暂无分享记录").setGone(R.id.tvXuanke, true);
    }
}
