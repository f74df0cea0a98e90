/*
 * Binds the header block of the Chuangye screen. It fills three count labels from the bean's
 * message part and starts an auto-scrolling banner pager when banners exist. It then wires eleven
 * tappable regions to BaseDelegateAdapter.ChildClick, each carrying the same header bean. The view
 * type comes from mViewType, which is set through the base constructors.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.ChuangyeMainHeaderBean;
import com.solbevel.newmaterial.view.swipeview.AutoViewPager;

public class ChuangyeHeaderAdapter extends BaseDelegateAdapter<ChuangyeMainHeaderBean> {
    /**
     * This constructor is for use inside a vlayout layout; it passes the LayoutHelper to the base
     * and supplies no view type here.
     */
    public ChuangyeHeaderAdapter(Context mContext, LayoutHelper layoutHelper) {
        super(mContext, layoutHelper);
    }

    /**
     * This constructor passes a view type to the base, which getItemViewType later returns.
     */
    public ChuangyeHeaderAdapter(Context mContext, int viewType) {
        super(mContext, viewType);
    }

    @Override
    public int getItemViewType(ChuangyeMainHeaderBean chuangyeMainHeaderBean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_chuangye_header;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, ChuangyeMainHeaderBean bean, int position) {
        // Each count is concatenated with an empty string, so the holder receives text rather than
        // a bare int. With no message part, the three labels keep whatever they showed before.
        if (bean.getMessage() != null) {
            holder.setText(R.id.newxmTv, bean.getMessage().getNew_xm_count() + "")
                    .setText(R.id.newtzr, bean.getMessage().getNew_tzr_count() + "")
                    .setText(R.id.zxzsTv, bean.getMessage().getYue_count() + "");
        }

        // The pager is only touched when a banner list exists. The fixed pair 351, 140 is passed
        // to setRate.
        if (bean.getBanners() != null) {
            AutoViewPager autoViewPager = (AutoViewPager) holder.getView(R.id.autoViewPager);
            autoViewPager.setRate(351, 140);
            if (bean.getBanners() != null && bean.getBanners().size() > 0) {
                // An empty list skips init, so the pager is only started with at least one banner.
                // It is given a new AutoBannerAdapter and the value 5000 on each bind.
                autoViewPager.init(new AutoBannerAdapter(mContext, bean.getBanners()), 5000);
            }
        }

        // All eleven regions share one bean, so the ChildClick handler must identify the tapped
        // region from the view's id.
        holder.setOnClickListener(R.id.rl_bzxxm,new BaseDelegateAdapter.ChildClick(bean));
        holder.setOnClickListener(R.id.rl_bzxtzr,new BaseDelegateAdapter.ChildClick(bean));
        holder.setOnClickListener(R.id.rl_bzyjxm,new BaseDelegateAdapter.ChildClick(bean));
        holder.setOnClickListener(R.id.oneRl,new BaseDelegateAdapter.ChildClick(bean));
        holder.setOnClickListener(R.id.twoRl,new BaseDelegateAdapter.ChildClick(bean));
        holder.setOnClickListener(R.id.threeRl,new BaseDelegateAdapter.ChildClick(bean));
        holder.setOnClickListener(R.id.fourRl,new BaseDelegateAdapter.ChildClick(bean));
        holder.setOnClickListener(R.id.fiveRl,new BaseDelegateAdapter.ChildClick(bean));
        holder.setOnClickListener(R.id.sixRl,new BaseDelegateAdapter.ChildClick(bean));
        holder.setOnClickListener(R.id.sevenRl,new BaseDelegateAdapter.ChildClick(bean));
        holder.setOnClickListener(R.id.eightRl,new BaseDelegateAdapter.ChildClick(bean));
    }
}
