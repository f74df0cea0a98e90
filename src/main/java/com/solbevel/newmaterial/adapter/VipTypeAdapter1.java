/*
 * Binds compact VIP plan tiles from VipInfo. Each tile shows a title, a bare price, an HTML line
 * with the per-day price highlighted in red, an optional icon badge, and a yellow or gray
 * background that follows the bean's isClick flag. Tapping the tile forwards the bean to the
 * child-click listener; the adapter itself never changes isClick.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.VipTypeInfoBean;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * @desc vip套餐类型
 */

public class VipTypeAdapter1 extends BaseDelegateAdapter<VipTypeInfoBean.VipInfo> {


    public VipTypeAdapter1(Context mContext) {
        super(mContext);
    }

    @Override
    public int getItemViewType(VipTypeInfoBean.VipInfo bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final VipTypeInfoBean.VipInfo bean, int position) {
        holder.setText(R.id.tvVipTypeName, getDatas().get(position).getTitle());
        holder.setText(R.id.tvNewPrice, "" + getDatas().get(position).getPrice());
        // The per-day price is wrapped in a font tag so only that number is colored; for example,
        // 0.5 renders as 每天仅需0.5元 with only 0.5 in #EB2F35.
        holder.setText(R.id.tvYaoqingInfo, Html.fromHtml("每天仅需<font color='#EB2F35'>" + getDatas().get(position).getPrice_per_day() + "</font>元"));
        // An empty icon_img hides the badge; otherwise the badge is made visible again, which
        // matters when a holder that hid it is reused.
        if (StringUtil.isEmpty(bean.getIcon_img())) {
            holder.setGone(R.id.imgRenqi, true);

        } else {
            holder.setGone(R.id.imgRenqi, false);
            holder.setImageUrl(mContext,R.id.imgRenqi, StringUtil.addPrestrIf(bean.getIcon_img()));
        }
        // isClick picks the tile background: yellow when true, gray otherwise.
        if (bean.isClick()) {
            holder.setBackgroundRes(R.id.llItemVIP, R.drawable.bg_round_vip_taocan_yellow);
        } else {
            holder.setBackgroundRes(R.id.llItemVIP, R.drawable.bg_round_vip_taocan_gray);
        }
        holder.setOnClickListener(R.id.llItemVIP, new View.OnClickListener() {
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
        return R.layout.item_vip_type_1;
    }
}
