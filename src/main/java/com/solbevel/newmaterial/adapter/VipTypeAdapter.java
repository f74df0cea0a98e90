/*
 * Binds one VIP plan card per VipInfo. Each card shows the name, the original and current prices
 * with a ¥ prefix, two tip texts in server-supplied colors, and a popularity badge that appears
 * only when is_red is 1. Text fields are read through getDatas().get(position), while the badge
 * flag and the click payload come from the bean argument. Taps on the open button and on the
 * invite-friends exchange text both reach the child-click listener with the same bean, so the
 * listener must tell them apart by the clicked view.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.VipTypeInfoBean;
import com.solbevel.newmaterial.utils.SpanUtils;

/**
 * @desc vip套餐类型
 */

public class VipTypeAdapter extends BaseDelegateAdapter<VipTypeInfoBean.VipInfo> {


    public VipTypeAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getItemViewType(VipTypeInfoBean.VipInfo bean, int position) {
        // Every plan card reports the adapter's single mViewType.
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final VipTypeInfoBean.VipInfo bean, int position) {
        holder.setText(R.id.tvVipTypeName, getDatas().get(position).getTitle());
        holder.setText(R.id.tvOriginPrice, "¥" + getDatas().get(position).getOrigin_price());
        holder.setText(R.id.tvNewPrice, "¥" + getDatas().get(position).getPrice());
        holder.setText(R.id.tvYaoqingInfo, getDatas().get(position).getTips());
        TextView yaoqingTv=(TextView) holder.getView(R.id.tvYaoqingInfo);
        // Color.parseColor throws IllegalArgumentException for a null or unparsable string, so
        // tips_color and tips2_color must use formats such as #RRGGBB or #AARRGGBB; the same holds
        // for tips2_color below.
        yaoqingTv.setTextColor(Color.parseColor(getDatas().get(position).getTips_color()));
        TextView exchangeTv=(TextView) holder.getView(R.id.tvYaoqingFriendExchange);
        exchangeTv.setTextColor(Color.parseColor(getDatas().get(position).getTips2_color()));
        // The second tip is shown as an underlined span built by SpanUtils.
        exchangeTv.setText(SpanUtils.getUnderlineSpan(getDatas().get(position).getTips2()));
        // The original price is struck through by setting the paint flags to
        // STRIKE_THRU_TEXT_FLAG; setFlags replaces any flags already on the paint.
        TextView tvOrigin=(TextView) holder.getView(R.id.tvOriginPrice);
        //加删除线
        tvOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
       // Both branches set the badge state, so a reused holder does not keep the badge from a
       // previous card; any is_red other than 1 hides it.
       if(bean.getIs_red()==1){
           holder.setVisiable(R.id.imgRenqi,true);
       }else {
           holder.setGone(R.id.imgRenqi,true);
       }
        // The clicked view v is passed along so the listener can distinguish tvKaitong from
        // tvYaoqingFriendExchange.
        holder.setOnClickListener(R.id.tvKaitong, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(v, bean);
                }
            }
        });
        //邀请好友兑换会员信息
        holder.setOnClickListener(R.id.tvYaoqingFriendExchange, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(v, bean);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_vip_type;
    }
}
