/*
 * Shows HomeBanner images as a two-item vlayout OnePlusN block. onBindHolder loads each banner
 * image and sends taps to AppUtils.doPageJump. onCreateLayoutHelper fixes the block's weights,
 * ratio and padding, and getLayoutId supplies the item layout. All items report the one view type
 * given to the constructor.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.OnePlusNLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.StringUtil;

public class HomeAdapterSeven extends BaseDelegateAdapter<HomeBanner> {
    public HomeAdapterSeven(Context mContext, int mViewType) {
        super(mContext, mViewType);
    }

    @Override
    public int getItemViewType(HomeBanner entity, int pos) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final HomeBanner bean, int position) {
        // The URL is passed through StringUtil.addPrestrIf before loading. The final bean lets the
        // click listener jump with the banner bound at this position.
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
        // Built for two items. Column weights of 50 and 50 give each one half of the width inside
        // the padding, and the row weight is also 50.
        OnePlusNLayoutHelper onePlusNLayoutHelper = new OnePlusNLayoutHelper(2);
        onePlusNLayoutHelper.setColWeights(new float[]{50,50});
        onePlusNLayoutHelper.setRowWeight(50);
        // An aspect ratio of 2 makes the block twice as wide as it is high.
        onePlusNLayoutHelper.setAspectRatio(2);
        // Left and right padding is 10dp, but the bottom is only 2dp, so the next section starts
        // close below.
        onePlusNLayoutHelper.setPadding(margin, 0, margin, ScreenUtils.dpToPxInt(mContext, 2));
        onePlusNLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
        return onePlusNLayoutHelper;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_home_adapter_seven;
    }
}
