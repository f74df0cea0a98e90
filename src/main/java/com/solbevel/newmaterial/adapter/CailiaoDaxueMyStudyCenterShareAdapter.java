/*
 * Turns each Shangjinger record into one row of a vlayout section, showing the friend's mobile
 * number and the reward amount. Every row uses the view type given to the constructor, so all rows
 * share a single layout.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.Shangjinger;

/**
 * 学习中心分享赚赏金记录：每行一位好友(手机号)和这笔赏金
 */
public class CailiaoDaxueMyStudyCenterShareAdapter extends BaseDelegateAdapter<Shangjinger> {

    public CailiaoDaxueMyStudyCenterShareAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, viewType, layoutHelper);
    }

    @Override
    public int getItemViewType(Shangjinger shangjinger, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_share_reward;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Shangjinger bean, int position) {
        // The amount gets a plus sign in front and the yuan unit after it, so an amount of 5 shows
        // as "+5元".
        holder.setText(R.id.mobileTv, bean.getMobile())
                .setText(R.id.amountTv, "+" + bean.getAmount() + "元");
    }
}
