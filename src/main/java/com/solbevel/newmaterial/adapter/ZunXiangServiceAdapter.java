/*
 * Binds HomeBanner items into a service card with an image, a title and a summary, placed by the
 * LayoutHelper and view type passed in. Taps go through the base class's OnItemClickListener.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 尊享服务：每项一张服务图，下方名称和简介。点击由页面(OnItemClickListener)按 banner 跳转
 */
public class ZunXiangServiceAdapter extends BaseDelegateAdapter<HomeBanner> {

    public ZunXiangServiceAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, viewType, layoutHelper);
    }

    @Override
    public int getItemViewType(HomeBanner bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_zunxiang_service_adapter;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, HomeBanner bean, int position) {
        holder.setImageUrl(mContext, R.id.iv_img, StringUtil.addPrestrIf(bean.getImg_url()));
        // Visibility is set from isEmpty on every bind, so a recycled card does not keep the
        // previous item's state.
        holder.setGone(R.id.tv_title, StringUtil.isEmpty(bean.getTitle()));
        // A null title or summary is replaced with an empty string before setText.
        holder.setText(R.id.tv_title, bean.getTitle() == null ? "" : bean.getTitle());
        holder.setGone(R.id.tv_zhaiyao, StringUtil.isEmpty(bean.getZhaiyao()));
        holder.setText(R.id.tv_zhaiyao, bean.getZhaiyao() == null ? "" : bean.getZhaiyao());
    }
}
