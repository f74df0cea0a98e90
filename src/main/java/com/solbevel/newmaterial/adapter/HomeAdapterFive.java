/*
 * Renders one row of equal-width ad images for a vlayout section. onCreateLayoutHelper supplies
 * the section's padding and white background. getLayoutId and getItemViewType give one fixed
 * layout and type. onBindHolder fills the row's LinearLayout with one ImageView per HomeBanner
 * from the bound AutoBannerBean, and each image opens its own ad through AppUtils.doPageJump when
 * tapped.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.AutoBannerBean;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.GlideUtil;

/**
 * 首页“免费送福利”分区(广告位 83、84)：一个条目里把这组广告图并排成一行，等宽；
 * 点一张图交给 AppUtils.doPageJump 按广告类型跳转
 */
public class HomeAdapterFive extends BaseDelegateAdapter<AutoBannerBean> {

    public HomeAdapterFive(Context mContext, int mViewType) {
        super(mContext, mViewType);
    }

    @Override
    public int getItemViewType(AutoBannerBean entity, int pos) {
        // Every item in this section reports the view type given to the constructor, so all items
        // share one layout and one pool of reused holders.
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, AutoBannerBean bean, int position) {
        LinearLayout bannerLl = holder.getView(R.id.bannerLl);
        // 每次绑定按当前这组广告重建，复用的条目不会留下上一次的图片
        bannerLl.removeAllViews();
        // With no banner list the row stays empty, because the old images were already removed
        // above.
        if (bean.getBanner() == null) {
            return;
        }
        int gap = ScreenUtils.dpToPxInt(mContext, 10);
        int height = ScreenUtils.dpToPxInt(mContext, 80);
        // Width 0 with weight 1 splits the row evenly. For example, three images on a 360dp row
        // lose 20dp to section padding and 20dp to two gaps, which leaves 320dp, or about 106.7dp
        // each; every image is 80dp tall.
        for (int i = 0; i < bean.getBanner().size(); i++) {
            final HomeBanner banner = bean.getBanner().get(i);
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, 1f);
            // Only images after the first get a left gap, so the row has no leading gap.
            if (i > 0) {
                params.leftMargin = gap;
            }
            bannerLl.addView(imageView, params);
            GlideUtil.load(mContext, StringUtil.addPrestrIf(banner.getImg_url())).into(imageView);
            // banner is final for each pass of the loop, so each listener jumps with its own ad
            // rather than the last one.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.doPageJump(mContext, banner);
                }
            });
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int margin = ScreenUtils.dpToPxInt(mContext, 10);
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // Padding is 10dp on the left, right and bottom, and none on top.
        linearLayoutHelper.setPadding(margin, 0, margin, margin);
        linearLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
        return linearLayoutHelper;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_home_adapter_five;
    }
}
