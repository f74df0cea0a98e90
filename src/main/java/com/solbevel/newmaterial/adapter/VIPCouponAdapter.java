/*
 * Shows a VIP coupon tip as its reduced price and title text in a fixed layout.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.UserInfo;

/**
 * vip优惠卷
 */
public class VIPCouponAdapter extends BaseDelegateAdapter<UserInfo.VipExpireTips.TipsInfo> {

    public VIPCouponAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(UserInfo.VipExpireTips.TipsInfo tips, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, UserInfo.VipExpireTips.TipsInfo bean, int position) {
        // Appending an empty string turns each value into text before it reaches setText. A null
        // title therefore shows as the word null.
        holder.setText(R.id.tvCouponMoney, bean.getReduce_price() + "")
                .setText(R.id.tvTips, bean.getTitle() + "");
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_vip_coupon;
    }
}
