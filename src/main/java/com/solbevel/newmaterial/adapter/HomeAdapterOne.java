/*
 * Shows one banner pager as a home section. When the AutoBannerBean holds at least one banner,
 * onBindHolder sizes the pager with setRate and initializes it with an AutoBannerAdapter.
 * Otherwise the pager is left untouched. Layout comes from cailiaoguanbottom inside a padded white
 * linear section.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.graphics.Color;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.AutoBannerBean;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.view.swipeview.AutoViewPager;

public class HomeAdapterOne extends BaseDelegateAdapter<AutoBannerBean> {
    public HomeAdapterOne(Context mContext, int mViewType) {
        super(mContext, mViewType);
    }

    @Override
    public int getItemViewType(AutoBannerBean entity, int pos) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, AutoBannerBean bean, int position) {
        AutoViewPager pager = (AutoViewPager) holder.getView(R.id.banner);
        // The rate is set on every bind, including binds that skip init below.
        pager.setRate(350f, 65f);
        // A null list and an empty list both skip init, so no AutoBannerAdapter is ever built with
        // nothing to page.
        if (bean.getBanner() != null && bean.getBanner().size() > 0) {
            AutoBannerAdapter filterPagerAdapter = new AutoBannerAdapter(
                    mContext, bean.getBanner());
            // This init form takes only the adapter and 5 * 1000 and is given no indicator view.
            pager.init(filterPagerAdapter, 5 * 1000);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int marginlr = ScreenUtils.dpToPxInt(mContext, 10);
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // The 10dp value pads left, right and bottom, with no top padding.
        linearLayoutHelper.setPadding(marginlr, 0, marginlr, marginlr);
        linearLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
        return linearLayoutHelper;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.cailiaoguanbottom;
    }
}
