/*
 * Binds membership benefits into a vlayout section. Each cell shows an icon and a title, and
 * tapping it opens VipQuanyiDetailActivity with the cell's position under keyPosition.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.activity.VipQuanyiDetailActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.QuanyiBean;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 会员购买页-会员权益(五列)：图标和名称，点击进入对应位置的权益详情
 */
public class QuanYiAdapter extends BaseDelegateAdapter<QuanyiBean> {

    public QuanYiAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(QuanyiBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_quanyi_adapter;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, QuanyiBean bean, final int position) {
        holder.setImageUrl(mContext, R.id.logoIv, StringUtil.addPrestrIf(bean.getImg_url()))
                .setText(R.id.titleTv, bean.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, VipQuanyiDetailActivity.class)
                        .putExtra("keyPosition", position));
            }
        });
    }
}
