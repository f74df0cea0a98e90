/*
 * Shows each meeting as an image, a time and a title in a RecyclerView grid, and a tap opens
 * InvestmentMeetingDetailActivity for that meeting.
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

public class MeetingGridAdapter extends RecycleBaseAdapter2<InvestmentMeeting> {

    public MeetingGridAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindLayoutItem(ViewHolderRecycleBase holder, final InvestmentMeeting bean, int position) {
        holder.setImage(R.id.imgIv, bean.getImg_url())
            .setText(R.id.timeTv, bean.getTime())
            .setText(R.id.titleTv, bean.getTitle());
        // A fresh listener on each bind captures this bean, so a recycled view opens the meeting
        // it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
                // The id is sent as a string under "id"; for id 42 the extra is "42".
                intent.putExtra("id", bean.getId() + "");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int onCreateLayoutItem(int viewType) {
        // The same layout is returned for every viewType.
        return R.layout.item_meeting_grid;
    }
}
