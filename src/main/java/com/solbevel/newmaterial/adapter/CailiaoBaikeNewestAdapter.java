/*
 * Header section that shows the latest news as an MZBannerView carousel. The outer list comes from
 * setData, and each inner list is one banner page drawn by DefaultBannerTreebelViewHolder. Binding
 * reads the field at that moment, so setData has to run before the row binds for pages to appear.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.base.DefaultBannerTreebelViewHolder;
import com.solbevel.newmaterial.bean.News;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;

/**
 * 最新新闻 头部视图
 */

public class CailiaoBaikeNewestAdapter extends BaseDelegateAdapter<Object>{
    /**
     * Set only through setData and null until then.
     */
    ArrayList <ArrayList<News>>  mDatas;
    public CailiaoBaikeNewestAdapter(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public int getItemViewType(Object o, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object o, int position) {
        // The banner is looked up and configured again on every bind, so each rebind resets its
        // pages from the current mDatas.
        MZBannerView bannerTop = holder.itemView.findViewById(R.id.banner_top);

        // 设置滚动的时间间隔
        bannerTop.setDelayedTime(4000);
        // 设置指示器的位置，小点的位置，靠左、中间、右对齐
        bannerTop.setIndicatorAlign(MZBannerView.IndicatorAlign.RIGHT);
        // 设置是否显示指示器
        bannerTop.setIndicatorVisible(false);
        // 设置数据
        bannerTop.setPages(mDatas, new MZHolderCreator() {
            @Override
            public MZViewHolder createViewHolder() {
                return new DefaultBannerTreebelViewHolder();
            }
        });
        // Auto-scroll starts only when the banner pages in mDatas number more than one.
        if(mDatas!=null && mDatas.size()>1){
            bannerTop.start();
        }
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.header_encycloped;
    }

    /**
     * Stores the reference without copying or notifying; the banner changes only when the row is
     * next bound.
     */
    public void setData(ArrayList <ArrayList<News>> banner) {
        mDatas=banner;
    }
}
