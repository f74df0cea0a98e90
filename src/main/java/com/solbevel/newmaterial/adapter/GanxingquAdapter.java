/*
 * Draws a fixed "猜你感兴趣" heading row for each item it holds and ignores the item's contents.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;

/**
 * 商城“猜你感兴趣”分区标题：页面放入一个占位对象，本适配器只画这一行标题，下面紧接商品瀑布流
 */
public class GanxingquAdapter extends BaseDelegateAdapter<Object> {

    public GanxingquAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemViewType(Object o, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_ganxingqu;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object o, int position) {
        // The item is never read; every position shows the same constant text.
        holder.setText(R.id.tv_title, "猜你感兴趣");
    }
}
