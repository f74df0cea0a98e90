/*
 * Shows HomeBanner images in a three-column vlayout grid. onBindHolder loads each image and sends
 * taps to AppUtils.doPageJump. onCreateLayoutHelper and getLayoutId give the grid settings and the
 * cell layout. Every item uses the view type given to the constructor.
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

public class HomeAdapterSix extends BaseDelegateAdapter<HomeBanner> {
    public HomeAdapterSix(Context mContext, int mViewType) {
        super(mContext, mViewType);
    }

    @Override
    public int getItemViewType(HomeBanner entity, int pos) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final HomeBanner bean, int position) {
        // The URL goes through StringUtil.addPrestrIf first. The final bean is captured by the
        // listener, so a tap jumps with the banner bound here.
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
        // Three columns with a 10dp gap and autoExpand off: four banners give a row of three, then
        // a single cell that keeps column width instead of spanning the row.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setGap(margin);
        gridLayoutHelper.setAutoExpand(false);
        // An aspect ratio of 3 makes each row three times as wide as it is high.
        gridLayoutHelper.setAspectRatio(3);
        gridLayoutHelper.setPadding(margin, 0, margin, margin);
        gridLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
        return gridLayoutHelper;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_home_adapter_six;
    }
}
