/*
 * Shows a horizontally scrolling strip of YuejianAdapter items as one home section. On every bind,
 * onBindHolder gives the inner RecyclerView a new horizontal layout manager and a new adapter,
 * then fills it from the YuejianContainer list. The outer section is a white linear block with
 * bottom padding.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.YuejianContainer;
import com.solbevel.newmaterial.utils.ScreenUtils;

public class HomeAdapterThirteen extends BaseDelegateAdapter<YuejianContainer> {
    public HomeAdapterThirteen(Context mContext, int mViewType) {
        super(mContext, mViewType);
    }

    @Override
    public int getItemViewType(YuejianContainer entity, int pos) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, YuejianContainer bean, int position) {
        RecyclerView mRecyclerView = holder.getView(R.id.recyclerView);
        // Horizontal with reverseLayout false, so the first list item sits at the start edge and
        // the strip scrolls sideways inside the vertical home page.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        YuejianAdapter adapter = new YuejianAdapter(mContext, 0);
        mRecyclerView.setAdapter(adapter);
        // The adapter is attached first and filled afterwards from the container's list.
        adapter.addData(bean.getList());
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
        // No side padding, so the strip reaches both screen edges, with 15dp below it.
        linearLayoutHelper.setPadding(0, 0, 0, ScreenUtils.dpToPxInt(mContext, 15));
        return linearLayoutHelper;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_home_adapter_thirtween;
    }
}
