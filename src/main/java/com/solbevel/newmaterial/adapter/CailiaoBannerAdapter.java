/*
 * Header section that shows an auto-scrolling banner built from an AutoBannerBean. Binding finds
 * the AutoViewPager in the row, sets its rate to 351 by 140, and starts it with an
 * AutoBannerAdapter and a value of 5000.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.AutoBannerBean;
import com.solbevel.newmaterial.view.swipeview.AutoViewPager;

public class CailiaoBannerAdapter extends BaseDelegateAdapter<AutoBannerBean> {
    public CailiaoBannerAdapter(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public int getItemViewType(AutoBannerBean autoBannerBean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, AutoBannerBean bean, int position) {
        AutoViewPager autoViewPager = holder.getView(R.id.bannerTop);
        // A null banner list leaves the pager as it was inflated or last bound.
        if(bean.getBanner()!=null){
            autoViewPager.setRate(351f,140f);
            autoViewPager.init(new AutoBannerAdapter(mContext,bean.getBanner(),5),5000);
        }
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.header_cailiao_daxue_banner;
    }
}
