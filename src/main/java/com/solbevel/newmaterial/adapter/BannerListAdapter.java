/*
 * Section adapter that shows one full-width banner image per HomeBanner. Tapping a row hands that
 * banner to AppUtils.doPageJump.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 广告列表分区：每条广告一行整图，点击按广告类型跳转
 */
public class BannerListAdapter extends BaseDelegateAdapter<HomeBanner> {

    public BannerListAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * Use this constructor when the section needs an explicit view type. getItemViewType returns
     * whatever the base class stored as mViewType.
     */
    public BannerListAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, viewType, layoutHelper);
    }

    @Override
    public int getItemViewType(HomeBanner bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_banner_list;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final HomeBanner bean, int position) {
        // The URL is passed through StringUtil.addPrestrIf before the holder loads it.
        holder.setImageUrl(mContext, R.id.imageIv, StringUtil.addPrestrIf(bean.getImg_url()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.doPageJump(mContext, bean);
            }
        });
    }
}
