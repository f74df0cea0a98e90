/*
 * Binds the header row of a VIP purchase list from one UserInfo, choosing between a member layout
 * and a non-member layout by group id. getItemViewType records that choice in CURRENT_VIEWTYPE but
 * always returns the adapter's fixed mViewType. getLayoutId and onBindHolder then read the field,
 * so the bean examined last decides both the layout and how it is filled. Clicks on the avatar,
 * the name and the plan or join view are forwarded with the bean to the child-click listener. The
 * marquee view found during binding is exposed through getMarqueeView.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.MarqueeView;

public class VipBuyHeaderAdapter extends BaseDelegateAdapter<UserInfo> {

    private MarqueeView marqueeView;
    private final int ITEM_VIP = 1;
    private final int ITEM_UNVIP = 2;
    /**
     * Shared by getItemViewType, getLayoutId and onBindHolder; it starts as ITEM_VIP, so a layout
     * requested before any bean is examined uses the member header.
     */
    private int CURRENT_VIEWTYPE = 1;

    public VipBuyHeaderAdapter(Context mContext, int mViewType) {
        super(mContext, mViewType);
    }

    @Override
    public int getItemViewType(UserInfo bean, int position) {
        // Only group id 2 counts as a member; any other value, for example 0 or 1, selects the
        // non-member header.
        if (bean.getGroup_id() == 2) {
            //vip用户
            CURRENT_VIEWTYPE = ITEM_VIP;
        } else {
            CURRENT_VIEWTYPE = ITEM_UNVIP;
        }
        // Both headers report the same view type, so the member or non-member distinction exists
        // only in CURRENT_VIEWTYPE.
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        if (CURRENT_VIEWTYPE == ITEM_VIP) {
            return R.layout.item_vip_buy_header;
        } else {
            return R.layout.item_un_vip_buy_header;
        }
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final UserInfo bean, int position) {
        // The member branch fills the plan type and validity text and makes vipTypeTv clickable;
        // the non-member branch fills only avatar and name and makes notVipTv clickable.
        if (CURRENT_VIEWTYPE == ITEM_VIP) {
            holder.setImageUrl(mContext, R.id.avatarIv, StringUtil.addPrestrIf(bean.getAvatar()))
                    .setText(R.id.userNameTv, bean.getNick_name()).setText(R.id.vipTypeTv, bean.getMember_type())
                    .setText(R.id.youxiaoqiTv, "有效期 " + bean.getVip_expire_time());
            holder.setOnClickListener(R.id.vipTypeTv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onChildViewClickLisenter != null) {
                        onChildViewClickLisenter.onChildViewClick(v, bean);
                    }
                }
            });
        } else {
            holder.setImageUrl(mContext, R.id.avatarIv, StringUtil.addPrestrIf(bean.getAvatar())).
                    setText(R.id.userNameTv, bean.getNick_name());
            holder.setOnClickListener(R.id.notVipTv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onChildViewClickLisenter != null) {
                        onChildViewClickLisenter.onChildViewClick(v, bean);
                    }
                }
            });
        }

        // Avatar and name clicks are wired for both layouts, so both layouts must contain avatarIv
        // and userNameTv.
        holder.setOnClickListener(R.id.avatarIv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(v, bean);
                }
            }
        });

        holder.setOnClickListener(R.id.userNameTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(v, bean);
                }
            }
        });


        // Kept in a field so the host can reach the marquee after binding; it always holds the
        // view from the most recent bind, and both layouts must contain viewSwitcher.
        marqueeView = (MarqueeView) holder.getView(R.id.viewSwitcher);

        marqueeView.setAnimalOritation(MarqueeView.BOTTOM_TO_TOP);
        marqueeView.addView(R.layout.item_marquee);
    }

    /**
     * Returns null until onBindHolder has run at least once.
     */
    public MarqueeView getMarqueeView() {
        return marqueeView;
    }
}
