/*
 * Header section for a course detail page that shows the bean's banner list in an MZBannerView
 * with the indicator hidden and margin-style page holders.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.base.DefaultBannerHolderMarginCreateor;
import com.solbevel.newmaterial.bean.AutoBannerBean;
import com.zhouwei.mzbanner.MZBannerView;

public class CailiaoCourseRemarkAdsAdapter extends BaseDelegateAdapter<AutoBannerBean> {

    public CailiaoCourseRemarkAdsAdapter(Context context, int viewType) {
        super(context, viewType);

    }

    @Override
    public int getItemViewType(AutoBannerBean autoBannerBean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, AutoBannerBean bean, int position) {
        MZBannerView bannerTop = holder.getView(R.id.bannerTop);
        bannerTop.setIndicatorVisible(false);
        bannerTop.setPages(bean.getBanner(), new DefaultBannerHolderMarginCreateor());
        // Auto-scroll starts only with two or more pages; for example a list of size 1 fails the
        // size>1 check and stays still.
        if(bean.getBanner().size()>1) bannerTop.start();
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.header_cailiao_daxue_course_detail_remark_banner;
    }
}
