/*
 * Renders one card per YuangongBean in the checking member list, with avatar, card image, name,
 * mobile, company and the zhiwei text. Each card has two action buttons, tvAllow and tvReject.
 * Both hand the clicked view and the row's bean to the shared child-click listener from
 * BaseDelegateAdapter, so the caller tells the two actions apart by the view's id.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.YuangongBean;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.RoundedImageView;

public class CheckingYuangongAdapter extends BaseDelegateAdapter<YuangongBean> {
    public CheckingYuangongAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * Every row uses view type 0, so this adapter has a single layout.
     */
    @Override
    public int getItemViewType(YuangongBean yuangongBean, int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_checking_member;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final YuangongBean bean, int position) {
        // The avatar is loaded straight into the RoundedImageView with Glide, while the card image
        // goes through the holder helper. Both URLs first pass through StringUtil.addPrestrIf.
        RoundedImageView avatarIv = (RoundedImageView) holder.itemView.findViewById(R.id.avatarIv);
        Glide.with(mContext).load(StringUtil.addPrestrIf(bean.getAvatar())).into(avatarIv);
        holder.setImageUrl(mContext, R.id.imgMingpian, StringUtil.addPrestrIf(bean.getBusiness_card_positive()));
        holder.setText(R.id.tvName, bean.getReal_name());
        holder.setText(R.id.tvMobile, bean.getMobile());
        holder.setText(R.id.tvCompany, bean.getCompany_name());
        holder.setText(R.id.tvJobDetail, bean.getZhiwei());
        // The allow and reject handlers are identical. The listener receives the tapped view, so
        // it must branch on R.id.tvAllow or R.id.tvReject.
        holder.setOnClickListener(R.id.tvAllow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, taps on either button are ignored.
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(v, bean);
                }
            }
        });
        holder.setOnClickListener(R.id.tvReject, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(v, bean);
                }
            }
        });
    }
}
