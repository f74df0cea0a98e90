/*
 * Binds one AutoBannerBean to an auto-rotating banner pager in its own padded, white vlayout
 * section. The banner list decides everything: the pager is hidden when the list is empty,
 * initialised when it has items, and started only when there is more than one item to rotate.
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

/**
 * 首页“创新材料馆”下方的广告轮播(广告位 91)；没有广告时不显示轮播
 */
public class CailiaoguanBottomAdapter extends BaseDelegateAdapter<AutoBannerBean> {

    public CailiaoguanBottomAdapter(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public int getItemViewType(AutoBannerBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.cailiaoguanbottom;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Applies 10 dp padding on the left, right and bottom. The top stays 0, so the banner sits
        // directly under the section above.
        int margin = ScreenUtils.dpToPxInt(mContext, 10);
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setPadding(margin, 0, margin, margin);
        helper.setBgColor(Color.parseColor("#ffffff"));
        return helper;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, AutoBannerBean bean, int position) {
        AutoViewPager pager = holder.getView(R.id.banner);
        pager.setRate(350f, 65f);
        // A null list and an empty list both count as no ads. The pager is then hidden and never
        // initialised.
        boolean empty = bean.getBanner() == null || bean.getBanner().isEmpty();
        holder.setGone(R.id.banner, empty);
        if (!empty) {
            // Each bind creates a new AutoBannerAdapter over the bean's banner list and passes
            // 5000 as the interval argument.
            pager.init(new AutoBannerAdapter(mContext, bean.getBanner()), 5000);
            // Auto-advance starts only when there are two or more banners; a single banner stays
            // still.
            if (bean.getBanner().size() > 1) {
                pager.start();
            }
        }
    }
}
