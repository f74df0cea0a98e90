/*
 * Draws a fixed end-of-list row reading "— 已经到底啦 —" for each item it holds, inside a plain linear
 * layout helper.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;

/**
 * 首页最底部的结束行：页面放入一个占位对象，本适配器画一行“到底了”的提示
 */
public class HomeAdapterFifteen extends BaseDelegateAdapter<Object> {

    public HomeAdapterFifteen(Context mContext, int mViewType) {
        super(mContext, mViewType);
    }

    @Override
    public int getItemViewType(Object entity, int pos) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object bean, int position) {
        // The item is never read; every position gets the same text.
        holder.setText(R.id.tv_bottom, "— 已经到底啦 —");
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A default LinearLayoutHelper is returned with no background colour or padding set,
        // unlike the home sections that use white and 10dp.
        return new LinearLayoutHelper();
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_home_adapter_fifteen;
    }
}
