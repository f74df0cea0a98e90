/*
 * Binds the mid-page ad banner: an AutoViewPager fed by an AutoBannerAdapter over the bean's
 * banner list, hidden when that list is null or empty.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.AutoBannerBean;
import com.solbevel.newmaterial.view.swipeview.AutoViewPager;

/**
 * 云课堂首页中部广告轮播，多于一张时自动翻页
 */
public class CailiaoDaxueMiddleBannerAdapter extends BaseDelegateAdapter<AutoBannerBean> {

    public CailiaoDaxueMiddleBannerAdapter(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public int getItemViewType(AutoBannerBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_middle_banner;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, AutoBannerBean bean, int position) {
        AutoViewPager pager = holder.getView(R.id.bannerMiddle);
        // The pager's aspect ratio is fixed at 351 by 100 before anything else is bound.
        pager.setRate(351f, 100f);
        boolean empty = bean.getBanner() == null || bean.getBanner().isEmpty();
        holder.setGone(R.id.bannerMiddle, empty);
        if (!empty) {
            // The pager is re-initialized with a new adapter on every bind, so it reflects the
            // bean's current list.
            pager.init(new AutoBannerAdapter(mContext, bean.getBanner(), 5), 5000);
            // Auto-paging starts only with two or more banners; a single banner stays still.
            if (bean.getBanner().size() > 1) {
                pager.start();
            }
        }
    }
}
