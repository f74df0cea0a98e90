/*
 * Shows each HomeBanner as an image cell in a five-column vlayout grid. onBindHolder loads the
 * banner image and sends taps to AppUtils.doPageJump. onCreateLayoutHelper and getLayoutId supply
 * the grid and the cell layout. Every item reports the view type passed to the constructor.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.StringUtil;

public class HomeAdapterFour extends BaseDelegateAdapter<HomeBanner> {
    public HomeAdapterFour(Context mContext, int mViewType) {
        super(mContext, mViewType);
    }

    @Override
    public int getItemViewType(HomeBanner entity, int pos) {
        // The type does not depend on the entity or position, so every cell of this section shares
        // one holder type.
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final HomeBanner bean, int position) {
        // The raw img_url goes through StringUtil.addPrestrIf before loading. The bean parameter
        // is final so the listener below can capture it and jump with the banner bound here.
        holder.setImageUrl(mContext, R.id.imageIv, StringUtil.addPrestrIf(bean.getImg_url()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.doPageJump(mContext, bean);
            }
        });
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int margin = ScreenUtils.dpToPxInt(mContext, 10);
        // Five columns with autoExpand off: seven banners give a full row of five, then a row of
        // two that keep single-column width instead of stretching.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(5);
        gridLayoutHelper.setGap(margin);
        gridLayoutHelper.setAutoExpand(false);
        // The 10dp margin is reused as left, right and bottom padding, with no top padding.
        gridLayoutHelper.setPadding(margin, 0, margin, margin);
        gridLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
        return gridLayoutHelper;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_home_adapter_four;
    }
}
