/*
 * Binds InvestmentMeeting items into the item_meeting layout through RecycleBaseAdapter2, showing
 * only each meeting's image. A tap on a row opens InvestmentMeetingDetailActivity with the meeting
 * id in an extra named id.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.activity.InvestmentMeetingDetailActivity;
import com.solbevel.newmaterial.base.RecycleBaseAdapter2;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.InvestmentMeeting;

public class MeetingAdapter extends RecycleBaseAdapter2<InvestmentMeeting> {
    public MeetingAdapter(Context context) {
        super(context);
    }

    @Override
    public int onCreateLayoutItem(int viewType) {
        return R.layout.item_meeting;
    }

    @Override
    public void onBindLayoutItem(ViewHolderRecycleBase holder, final InvestmentMeeting bean, int position) {
        holder.setImage(R.id.meetingIv,bean.getImg_url());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with an empty string turns the id into a String, so the detail
                // screen must read it as a String extra.
                mContext.startActivity(new Intent(mContext, InvestmentMeetingDetailActivity.class).putExtra("id",""+bean.getId()));
            }
        });
    }
}
