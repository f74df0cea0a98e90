/*
 * Binds each InvestmentMeeting to a row that shows its image, title, time and location in a plain
 * linear section. Tapping a row opens InvestmentMeetingDetailActivity for that meeting.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.activity.InvestmentMeetingDetailActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.InvestmentMeeting;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 功能：投融资会议adapter
 */

public class HomeMeetingAdapter extends BaseDelegateAdapter<InvestmentMeeting> {

    public HomeMeetingAdapter(Context context, int type) {
        super(context, type);
    }

    @Override
    public int getItemViewType(InvestmentMeeting investmentMeeting, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_home_meeting;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Unlike the other home sections, this one sets no padding, margin or background, so the
        // rows sit directly in the list.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return linearLayoutHelper;
    }


    @Override
    public void onBindHolder(BaseViewHolder holder, final InvestmentMeeting bean, int position) {
        // Each setter returns an object that takes the next call, which lets the four bindings be
        // written as one chain.
        holder.setImageUrl(mContext, R.id.imageIv, StringUtil.addPrestrIf(bean.getImg_url()))
                .setText(R.id.titleTv, bean.getTitle())
                .setText(R.id.timeTv, bean.getTime())
                .setText(R.id.addressTv, bean.getLocation());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is turned into a String by concatenation, so the detail activity receives
                // the "id" extra as a String, not a number.
                mContext.startActivity(new Intent(mContext, InvestmentMeetingDetailActivity.class).putExtra("id","" + bean.getId()));
            }
        });
    }
}
