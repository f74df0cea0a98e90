/*
 * Binds InvestmentMeeting items into item_meeting_new rows through RecycleBaseAdapter, reading
 * each bean from getDatas() by position. Each row shows the image, a status badge, the title,
 * time, location, view count and price. A tap opens InvestmentMeetingDetailActivity with the
 * meeting id.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.activity.InvestmentMeetingDetailActivity;
import com.solbevel.newmaterial.base.RecycleBaseAdapter;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.InvestmentMeeting;
import com.solbevel.newmaterial.utils.StringUtil;

public class MeetingAdapterRc extends RecycleBaseAdapter<InvestmentMeeting> {


    public MeetingAdapterRc(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the row take its layout params from the
        // RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_meeting_new, parent, false);
        ViewHolderRecycleBase viewHolder = new ViewHolderRecycleBase(view, viewType);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolderRecycleBase mHolder = (ViewHolderRecycleBase) holder;
        // The position is stored on the holder so the click listener below reads the position from
        // the latest bind, not the one it was created with.
        mHolder.setmPosition(position);
        mHolder.setImage(R.id.iv_pic, getDatas().get(position).getImg_url());
        // An empty status hides the badge. A non-empty one shows it, with the blue background for
        // one exact status string and the yellow background for every other value.
        if (!StringUtil.isEmpty(getDatas().get(position).getBm_status())) {
            mHolder.getView(R.id.tv_statu).setVisibility(View.VISIBLE);
            mHolder.setText(R.id.tv_statu, getDatas().get(position).getBm_status());
            if ("可报名".equals(getDatas().get(position).getBm_status())) {
                mHolder.getView(R.id.tv_statu).setBackgroundResource(R.drawable.bg_round_blue_5);
            } else {
                mHolder.getView(R.id.tv_statu).setBackgroundResource(R.drawable.bg_round_yellow);
            }
        } else {
            mHolder.getView(R.id.tv_statu).setVisibility(View.GONE);
        }
        StringUtil.showKeywords((TextView) mHolder.getView(R.id.tv_title), getDatas().get(position).getTitle(), keyWord, "#06BE6A", "#00000000");
        mHolder.setText(R.id.tv_time, "时间: "+getDatas().get(position).getTime());
        mHolder.setText(R.id.tv_address, "地点: "+getDatas().get(position).getLocation());
        mHolder.setText(R.id.tv_click, "浏览: "+getDatas().get(position).getClick());
        // The price shows as ¥ plus the value unless it is empty or exactly "0": "199" gives ¥
        // 199, while "0" or an empty value gives the free label.
        if (!StringUtil.isEmpty(getDatas().get(position).getCanhui_price()) && !"0".equals(getDatas().get(position).getCanhui_price())) {
            mHolder.setText(R.id.tv_price, "¥ "+getDatas().get(position).getCanhui_price());
        } else {
            mHolder.setText(R.id.tv_price, "免费");
        }
        mHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
                intent.putExtra("id", ""+getDatas().get(mHolder.getmPosition()).getId());
                mContext.startActivity(intent);
            }
        });
    }


}
