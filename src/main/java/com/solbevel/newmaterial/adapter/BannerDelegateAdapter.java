/*
 * Section adapter in which each BannerContainerBean becomes one auto-scrolling carousel. On each
 * bind the AutoViewPager receives the current aspect ratio and a fresh AutoBannerAdapter with 5 dp
 * rounded corners. Automatic paging starts only when there is more than one banner to rotate.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.BannerContainerBean;
import com.solbevel.newmaterial.view.swipeview.AutoViewPager;

/**
 * 轮播广告分区：一项 BannerContainerBean 即一个轮播，宽高比由 setRate 指定，多于一张时自动翻页
 */
public class BannerDelegateAdapter extends BaseDelegateAdapter<BannerContainerBean> {
    /**
     * Default aspect ratio 350:140, used until setRate is called.
     */
    private float rateWidth = 350, rateHeight = 140;

    public BannerDelegateAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * 轮播图的宽高比，如 (350, 140)
     */
    public void setRate(float width, float height) {
        rateWidth = width;
        rateHeight = height;
        // Rebinding applies the new ratio to carousels that are already on screen.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(BannerContainerBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_banner_delegate;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, BannerContainerBean bean, int position) {
        AutoViewPager pager = holder.getView(R.id.banner);
        pager.setRate(rateWidth, rateHeight);
        // A new page adapter is built on every bind, so a recycled carousel always shows the
        // banners of the bean now bound to it. 5000 is the second argument passed to init.
        pager.init(new AutoBannerAdapter(mContext, bean.getBannerBeans(), 5), 5000);
        // With zero or one banner, the pager is not started and stays on its single page.
        if (bean.getBannerBeans() != null && bean.getBannerBeans().size() > 1) {
            pager.start();
        }
    }
}
