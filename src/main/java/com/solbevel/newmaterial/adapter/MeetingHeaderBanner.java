/*
 * Fills a single header row with an MZBannerView carousel built from one AutoBannerBean's banner
 * list, using the view type given to the constructor.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.base.DefaultBannerHolderMarginCreateor;
import com.solbevel.newmaterial.bean.AutoBannerBean;
import com.zhouwei.mzbanner.MZBannerView;

public class MeetingHeaderBanner extends BaseDelegateAdapter<AutoBannerBean> {

    public MeetingHeaderBanner(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public int getItemViewType(AutoBannerBean obj, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, AutoBannerBean o, int position) {
        MZBannerView bannerView = (MZBannerView) holder.getView(R.id.bannerTop);
        // The indicator dots are hidden, and the pages from getBanner() are laid out through
        // DefaultBannerHolderMarginCreateor.
        bannerView.setIndicatorVisible(false);
        bannerView.setPages(o.getBanner(), new DefaultBannerHolderMarginCreateor());
        // start() runs on every bind, so rebinding the header restarts autoplay with the pages
        // just set.
        bannerView.start();
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.header_meeting_banner;
    }
}
