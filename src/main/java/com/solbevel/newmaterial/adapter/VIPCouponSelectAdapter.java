/*
 * Binds selectable coupon rows, each showing amount, title, expiry and minimum spend, with a
 * checkbox. Selection lives in each bean's is_checked flag. Clicks are only forwarded through
 * onChildViewClickLisenter, so the listener must update the beans and refresh the list for the
 * checkbox state to change on the next bind.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.CouponBean;

/**
 * vip优惠卷
 */
public class VIPCouponSelectAdapter extends BaseDelegateAdapter<CouponBean> {

    public VIPCouponSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(CouponBean tips, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final CouponBean bean, int position) {
        // The minimum-spend value is cast to int, so 99.9 shows as "满99元可用".
        holder.setText(R.id.tvCouponMoney, bean.getDeduction() + "")
                .setText(R.id.tvTitle, bean.getTitle() + "")
                .setText(R.id.tvTime, "有效期至：" + bean.getExpire_time_show())
                .setText(R.id.tvTips, "满" + (int)bean.getDeduction_limit() + "元可用");
        // The checkbox mirrors the bean on each bind, so recycled rows never show an earlier
        // coupon's state.
        holder.setChecked(R.id.checkBox, bean.isIs_checked());
        // The checkbox and the whole item frame send the same click with the same bean. If no
        // listener is set, clicks do nothing.
        holder.setOnClickListener(R.id.checkBox, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onChildViewClickLisenter != null){
                    onChildViewClickLisenter.onChildViewClick(view, bean);
                }
            }
        });
        holder.setOnClickListener(R.id.flItem, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onChildViewClickLisenter != null){
                    onChildViewClickLisenter.onChildViewClick(view, bean);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_vip_coupon_select;
    }
}
