/*
 * Adapts meetings to a list through the project's BaseAdapter. onCreateViewHolder inflates or
 * reuses item_hot_meeting through ViewHolder.get. onBindViewHolder then loads the meeting image
 * and sets a tap that opens InvestmentMeetingDetailActivity.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.activity.InvestmentMeetingDetailActivity;
import com.solbevel.newmaterial.base.BaseAdapter;
import com.solbevel.newmaterial.base.ViewHolder;
import com.solbevel.newmaterial.bean.InvestmentMeeting;

public class MeetingHotAdapter extends BaseAdapter<InvestmentMeeting> {


    public MeetingHotAdapter(Context context) {
        super(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_hot_meeting);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final InvestmentMeeting investmentMeeting, final int position) {
        // Universal Image Loader fetches img_url asynchronously into iv_pic.
        ImageLoader.getInstance().displayImage(investmentMeeting.getImg_url(), (ImageView) holder.getView(R.id.iv_pic));
        // The listener is replaced on every bind, so a reused convert view opens the meeting it
        // now shows; the id is sent as a string extra under "id".
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, InvestmentMeetingDetailActivity.class).putExtra("id", investmentMeeting.getId() + ""));
            }
        });
    }
}
