/*
 * Shows a single auto-scrolling MZBannerView cell whose height is given at construction. Every
 * bind reads its pages from the first BannerContainerBean in the data, whatever the position. If
 * there are no containers or no banners, the banner is configured but given no pages.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.base.DefaultBannerHolderCreateor;
import com.solbevel.newmaterial.bean.BannerContainerBean;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.zhouwei.mzbanner.MZBannerView;

/**
 * 自动轮播
 */
public class VAutoScrollPageAdapter extends BaseDelegateAdapter<BannerContainerBean> {

    private int height;
    public VAutoScrollPageAdapter(Context context, int viewType, int height) {
        super(context, viewType);
        // The height argument is passed through ScreenUtils.dpToPxInt once and stored, and
        // onBindHolder uses it as the layout height in pixels.
        this.height = ScreenUtils.dpToPxInt(mContext, height);
    }

    @Override
    public int getItemViewType(BannerContainerBean bannerBean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, BannerContainerBean bannerBean, int position) {
        MZBannerView mMZBanner = (MZBannerView)holder.getView(R.id.banner);
        // LinearLayout.LayoutParams assumes the banner's parent in item_autoscrollview is a
        // LinearLayout. Width fills the parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mMZBanner.setLayoutParams(params);
        // Pages change every 4000 ms while auto-scroll runs.
        mMZBanner.setDelayedTime(4000);
        mMZBanner.setIndicatorAlign(MZBannerView.IndicatorAlign.RIGHT);//指示器显示的位置
        mMZBanner.setIndicatorVisible(false);//指示器是否可见

        // Guards against a null or empty data list and against a first container with no banner
        // list, so get(0) is only reached when something is there.
        if(getDatas() != null && getDatas().size() > 0 && getDatas().get(0).getBannerBeans() != null && getDatas().get(0).getBannerBeans().size() > 0){
            mMZBanner.setPages(getDatas().get(0).getBannerBeans(), new DefaultBannerHolderCreateor());
            // The indicator and auto-scroll turn on only when the first container's list holds
            // more than one banner.
            if(getDatas().get(0).getBannerBeans().size() > 1){
                mMZBanner.setIndicatorVisible(true);
                mMZBanner.start();//开始自动翻页
            }
        }
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_autoscrollview;
    }

}
