/*
 * Binds one AutoBannerBean to an auto-scrolling AutoViewPager inside a white, single-column
 * vlayout section. onCreateLayoutHelper sets how the section looks, and onBindHolder feeds the
 * bean's banner list into the pager.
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

public class HomeAdapterTwelve extends BaseDelegateAdapter<AutoBannerBean> {


    public HomeAdapterTwelve(Context context, int type) {
        super(context, type);
    }

    @Override
    public int getItemViewType(AutoBannerBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_home_adapter_twelve;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int padding = ScreenUtils.dpToPxInt(mContext, 10);
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // Top padding is zero, while left, right and bottom padding are 10 dp each.
        linearLayoutHelper.setPadding(padding, 0, padding, padding);
        linearLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
        return linearLayoutHelper;
    }


    @Override
    public void onBindHolder(BaseViewHolder holder, AutoBannerBean bean, int position) {

        AutoViewPager autoViewPager = (AutoViewPager) holder.getView(R.id.banner);
        autoViewPager.setRate(750, 260);
        // A new AutoBannerAdapter is built on every bind, so rebinding replaces the pager's
        // content with the current bean's banner list. setRate is applied before init each time.
        AutoBannerAdapter adapter = new AutoBannerAdapter(mContext, bean.getBanner());
        autoViewPager.init(adapter, 5000);


    }

}
