/*
 * Binds ranking rows of ActiveBangdanBean into one layout: avatar, name, a job and company line,
 * an activity score, a two-digit rank, a badge for VIP images and an industry line. The rank
 * number and background come only from the row's position, so the data must arrive already in rank
 * order. Tapping the badge leads to a web page, or, after a login check, to a purchase screen.
 * Tapping the row opens GroupMemberDetailActivity with that row's id.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.online.material.R;
import com.solbevel.newmaterial.activity.CommonWebViewActivity;
import com.solbevel.newmaterial.activity.GroupMemberDetailActivity;
import com.solbevel.newmaterial.activity.HuiyuanBuyActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.ActiveBangdanBean;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.GlideUtil;
import com.solbevel.newmaterial.view.RoundedImageView;

public class ActiveBangdanAdapter extends BaseDelegateAdapter<ActiveBangdanBean> {
    public ActiveBangdanAdapter(Context context) {
        super(context);
    }

    public ActiveBangdanAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }


    @Override
    public int getItemViewType(ActiveBangdanBean bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(final BaseViewHolder holder, final ActiveBangdanBean bean, final int position) {
        // An empty avatar goes straight to Glide with default_avatar as the placeholder. Otherwise
        // the path goes through StringUtil.addPrestrIf and GlideUtil.loadAvatar loads it.
        if (TextUtils.isEmpty(bean.getAvatar())) {
            Glide.with(mContext)
                    .load(bean.getAvatar())
                    .apply(RequestOptions.placeholderOf(R.drawable.default_avatar))
                    .into((RoundedImageView) holder.itemView.findViewById(R.id.avatarIv));
        } else {
            GlideUtil.loadAvatar(mContext, StringUtil.addPrestrIf(bean.getAvatar())).into((RoundedImageView) holder.itemView.findViewById(R.id.avatarIv));
        }

        holder.setText(R.id.titleTv, bean.getNick_name());
        // With a company, the line reads job, " | ", company and is shown. Without one, the line
        // holds the job alone and is hidden when the job is empty. Both branches set the text, so
        // a recycled row never keeps another member's line.
        if (!StringUtil.isEmpty(bean.getCompany_name())) {
            holder.setText(R.id.zhiweiTv, bean.getZhiwei() + " | " + bean.getCompany_name());
            holder.setVisiable(R.id.zhiweiTv, true);
        } else {
            holder.setText(R.id.zhiweiTv, bean.getZhiwei());
            if (!StringUtil.isEmpty(bean.getZhiwei())) {
                holder.setVisiable(R.id.zhiweiTv, true);
            } else {
                holder.setGone(R.id.zhiweiTv, true);
            }
        }
        holder.setText(R.id.tvHotNum, bean.getActive_degree() + "");
        // Ranks below 10 get a leading zero. Position 0 shows "01", position 8 shows "09" and
        // position 9 shows "10".
        if (position < 9) {
            holder.setText(R.id.tvBangdanNum, "0" + (position + 1));
        } else {
            holder.setText(R.id.tvBangdanNum, (position + 1) + "");
        }
        // Positions 0 to 2, the top three, get the red background and all others get the grey one.
        if (position < 3) {
            holder.setBackgroundRes(R.id.llBangdan, R.drawable.top_bangdan_red);
        } else {
            holder.setBackgroundRes(R.id.llBangdan, R.drawable.top_bangdan_grey);
        }
        // Reads the VIP image from getDatas() at this position rather than from bean. Both
        // branches set the badge visibility, so recycled rows show it only when their own data has
        // an image.
        if (!StringUtil.isEmpty(getDatas().get(position).getUser_vip_img())) {
            holder.setGone(R.id.huangguanIv, false);
            holder.setImageUrl(mContext, R.id.huangguanIv, StringUtil.addPrestrIf(getDatas().get(position).getUser_vip_img()));
            holder.setOnClickListener(R.id.huangguanIv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-reads the image at tap time, using the position captured at bind. A match
                    // against one fixed image address, under either https or http, opens
                    // CommonWebViewActivity titled 黑钻VIP. Any other image starts
                    // HuiyuanBuyActivity only when LoginUtils.checkLogin returns true.
                    String vipImg = StringUtil.addPrestrIf(getDatas().get(position).getUser_vip_img());
                    if (vipImg.equals("https://m.vendor.example/images/viplogo/8.png")
                            || vipImg.equals("http://m.vendor.example/images/viplogo/8.png")) {
                        mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "黑钻VIP"));
                    } else {
                        if (LoginUtils.checkLogin(mContext)) {
                            mContext.startActivity(new Intent(mContext, HuiyuanBuyActivity.class));
                        }
                    }
                }
            });
        } else {
            holder.setGone(R.id.huangguanIv, true);
        }
        // The industry line gets the 行业 label prefix and is hidden when empty.
        if (!StringUtil.isEmpty(getDatas().get(position).getHangye())) {
            holder.getView(R.id.tv_hangye).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_hangye, "行业：" + getDatas().get(position).getHangye());
        } else {
            holder.getView(R.id.tv_hangye).setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member id is passed as a String under "keyId".
                mContext.startActivity(new Intent(mContext, GroupMemberDetailActivity.class).putExtra("keyId", bean.getId() + ""));
            }
        });

    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_active_bangdan;
    }
}
