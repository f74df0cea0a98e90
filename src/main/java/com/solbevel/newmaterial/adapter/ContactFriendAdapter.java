/*
 * Shows the friends list grouped under sticky letter headers, keyed on the first character of
 * CharacterParser.getSelling(name). Row clicks go through the holder to the listener set by
 * setOnRecyclerViewListener. Each bind copies the listener held at that moment, so rows bound
 * before the call keep the old one until rebound. A row with a VIP image shows a badge that opens
 * the membership purchase screen, but only after LoginUtils.checkLogin passes.
 * getPositionForSection finds the first row of a letter using the same key as the headers.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.online.material.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.solbevel.newmaterial.activity.HuiyuanBuyActivity;
import com.solbevel.newmaterial.base.RecycleBaseAdapter;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.GroupMemberBean;
import com.solbevel.newmaterial.utils.CharacterParser;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.OnRecyclerViewItemClickListener;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 通讯录好友适配器
 */

public class ContactFriendAdapter extends RecycleBaseAdapter<GroupMemberBean> implements StickyRecyclerHeadersAdapter<ViewHolderRecycleBase> {

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public ContactFriendAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_contact, parent, false);
        return new ViewHolderRecycleBase(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderRecycleBase mHolder = (ViewHolderRecycleBase) holder;
        // Records the bound position on the holder, so a click reports the row the holder
        // currently shows.
        mHolder.setmPosition(position);
        mHolder.setText(R.id.tv_name, getDatas().get(position).getName()).
                setImage(R.id.iv_header, getDatas().get(position).getImg_url());

        // The badge URL goes through StringUtil.addPrestrIf before loading. Rows without a VIP
        // image hide the badge, so a recycled holder does not keep one.
        if(!StringUtil.isEmpty(getDatas().get(position).getUser_vip_img())){
            mHolder.getView(R.id.vipIv).setVisibility(View.VISIBLE);
            mHolder.setImage(R.id.vipIv, StringUtil.addPrestrIf(getDatas().get(position).getUser_vip_img()));
            mHolder.setOnClickListenter(R.id.vipIv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(LoginUtils.checkLogin(mContext)){
                        mContext.startActivity(new Intent(mContext, HuiyuanBuyActivity.class));
                    }
                }
            });
        }else {
            mHolder.getView(R.id.vipIv).setVisibility(View.GONE);
        }

        // The holder is registered as the row's click listener and holds the adapter's listener,
        // so a row click reaches that listener through the holder.
        mHolder.setOnItemClickListener(onRecyclerViewItemClickListener);
        mHolder.getConvertView().setOnClickListener(mHolder);
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the char code of the first character of getSelling(name). For example,
        // "wang" gives 'w' = 119, so all rows starting with w share one header.
        return CharacterParser.getInstance().getSelling(mDatas.get(position).getName()).toCharArray()[0];
    }

    @Override
    public ViewHolderRecycleBase onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_char, parent, false);
        return new ViewHolderRecycleBase(view, 0);
    }

    @Override
    public void onBindHeaderViewHolder(ViewHolderRecycleBase holder, int position) {
        // Shows the same first character used by getHeaderId as the header letter.
        holder.setText(R.id.tv_char, CharacterParser.getInstance().getSelling(mDatas.get(position).getName()).substring(0, 1));
    }

    public void setOnRecyclerViewListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    /**
     * Linear scan that returns the first row whose letter key equals section, or -1 if none does,
     * including on an empty list.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < getItemCount(); i++) {
            if (CharacterParser.getInstance().getSelling(mDatas.get(i).getName()).toCharArray()[0] == section) {
                return i;
            }
        }
        return -1;
    }
}
