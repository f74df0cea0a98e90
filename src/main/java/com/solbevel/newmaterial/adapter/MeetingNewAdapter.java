/*
 * Backs a ListView of meetings with a classic view holder, in one of two modes fixed at
 * construction. Live mode shows a start-live button for live meetings. Normal mode shows either a
 * price or, after setIsBaoming(true), a buy-ticket button. Data arrives through the list passed to
 * one constructor or through addData, and clear empties it. Taps start LiveSettingActivity or
 * TicketOrderActivity with the meeting id as a string extra under "keyId".
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.activity.LiveSettingActivity;
import com.solbevel.newmaterial.activity.TicketOrderActivity;
import com.solbevel.newmaterial.bean.InvestmentMeeting;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.RoundedImageView;

import java.util.ArrayList;

/**
 * 文件描述：会议adapter
 */
public class MeetingNewAdapter extends BaseAdapter {

    /**
     * These are the values for mType. Only the constructor taking an int changes it, so the other
     * two constructors keep TYPE_NORMAL.
     */
    private final int TYPE_NORMAL = 2;
    private final int TYPE_LIVE = 1;

    private int mType = TYPE_NORMAL;

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Stays null until the list constructor or addData sets it; getCount reports 0 while it is
     * null.
     */
    private ArrayList<InvestmentMeeting> mInvestmentMeetingList;

    /**
     * Within normal mode, decides between the buy-ticket button and the price text; it is set
     * through setIsBaoming.
     */
    private boolean isBaoming = false;

    public MeetingNewAdapter(Context context) {
        super();

        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public MeetingNewAdapter(Context context, int type) {
        super();

        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mType = type;
    }

    public MeetingNewAdapter(Context context, ArrayList<InvestmentMeeting> data){
        super();

        mInflater = LayoutInflater.from(context);
        // The caller's list itself is kept, not a copy, so addData and clear also change the
        // caller's list.
        mInvestmentMeetingList = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        if(mInvestmentMeetingList == null){
            return 0;
        }
        return mInvestmentMeetingList.size();
    }

    @Override
    public Object getItem(int position) {
        return mInvestmentMeetingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay with a meeting when the data
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no view is offered for reuse. Its child views are looked
        // up once and cached in the tag, so reused rows skip findViewById.
        if(convertView == null){
            ViewHolder holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_meeting_new, null);

            holder.iv_pic = (RoundedImageView) convertView.findViewById(R.id.iv_pic);
            holder.tv_statu = (TextView) convertView.findViewById(R.id.tv_statu);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_click = (TextView) convertView.findViewById(R.id.tv_click);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.live_btn = (TextView) convertView.findViewById(R.id.item_live_startcapture_btn);
            holder.gotoBuyTicket = (TextView) convertView.findViewById(R.id.gotoBuyTicket);

            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if(mType == TYPE_LIVE) {
            // In live mode the price is always hidden. The start-live button appears only for
            // live_type 1, and it gets a listener bound to that meeting.
            holder.tv_price.setVisibility(View.GONE);
            // 直播
            if(mInvestmentMeetingList.get(position).getLive_type() == 1) {
                holder.live_btn.setVisibility(View.VISIBLE);
                holder.live_btn.setOnClickListener(new OnLiveClickListener(mInvestmentMeetingList.get(position)));
            }else {
                holder.live_btn.setVisibility(View.GONE);
            }
        }else {
            if(isBaoming){
                // When isBaoming is set, the buy-ticket button is hidden if i_bm_status is 0 or if
                // canhui_price is the string "0".
                if(mInvestmentMeetingList.get(position).getI_bm_status() == 0 || "0".equals(mInvestmentMeetingList.get(position).getCanhui_price())){
                    holder.gotoBuyTicket.setVisibility(View.GONE);
                }else {
                    holder.gotoBuyTicket.setVisibility(View.VISIBLE);
                }
            }else {
                holder.tv_price.setVisibility(View.VISIBLE);
                // An empty price or "0" shows the free label; a price of "120" shows "¥ 120".
                if(StringUtil.isEmpty(mInvestmentMeetingList.get(position).getCanhui_price()) || "0".equals(mInvestmentMeetingList.get(position).getCanhui_price())){
                    holder.tv_price.setText("免费");
                }else {
                    holder.tv_price.setText("¥ " + mInvestmentMeetingList.get(position).getCanhui_price());
                }
            }

            // The position is stored on the button and read back at click time, so a tap looks up
            // the meeting at the position of the row's latest bind.
            holder.gotoBuyTicket.setTag(position);
            holder.gotoBuyTicket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, TicketOrderActivity.class);
                    i.putExtra("keyId", ""+ mInvestmentMeetingList.get((int)v.getTag()).getId());
                    context.startActivity(i);
                }
            });

        }

        ImageLoader.getInstance().displayImage(mInvestmentMeetingList.get(position).getImg_url(),holder.iv_pic);
        // A non-empty bm_status is shown as a badge, with a blue background when it equals "可报名"
        // and yellow otherwise; an empty bm_status hides the badge.
        if(!StringUtil.isEmpty(mInvestmentMeetingList.get(position).getBm_status())) {
            holder.tv_statu.setVisibility(View.VISIBLE);
            holder.tv_statu.setText(mInvestmentMeetingList.get(position).getBm_status());
            if("可报名".equals(mInvestmentMeetingList.get(position).getBm_status())){
                holder.tv_statu.setBackgroundResource(R.drawable.bg_round_blue_5);
            }else {
                holder.tv_statu.setBackgroundResource(R.drawable.bg_round_yellow);
            }
        }else {
            holder.tv_statu.setVisibility(View.GONE);
        }
        holder.tv_title.setText(mInvestmentMeetingList.get(position).getTitle());
        holder.tv_time.setText("时间: " + mInvestmentMeetingList.get(position).getTime());
        holder.tv_address.setText("地点: " + mInvestmentMeetingList.get(position).getLocation());
        holder.tv_click.setText("浏览: " + mInvestmentMeetingList.get(position).getClick());

        return convertView;
    }

    public void addData(ArrayList<InvestmentMeeting> data){
        if(mInvestmentMeetingList == null) {
            mInvestmentMeetingList = new ArrayList<InvestmentMeeting>();
        }
        // The list is created on first use. Empty data leaves the list as it is and skips
        // notifyDataSetChanged.
        if(!data.isEmpty()){
            mInvestmentMeetingList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setIsBaoming(boolean isBaoming){
        this.isBaoming = isBaoming;
    }

    public void clear(){
        // Does not call notifyDataSetChanged, so the rows on screen change only at the next
        // notify, for example addData with non-empty data.
        if(mInvestmentMeetingList != null){
            mInvestmentMeetingList.clear();
        }
    }

    class ViewHolder{
        RoundedImageView iv_pic;
        TextView tv_statu;
        TextView tv_title;
        TextView tv_time;
        TextView tv_address;
        TextView tv_click;
        TextView tv_price;
        TextView live_btn;
        TextView gotoBuyTicket;
    }
    /**
     * Captures the meeting at bind time, then sends its id as a string under "keyId" and its image
     * URL under "data".
     */
    private class OnLiveClickListener implements View.OnClickListener{

        private InvestmentMeeting meeting;
        public OnLiveClickListener(InvestmentMeeting meeting){
            this.meeting = meeting;
        }

        @Override
        public void onClick(View view) {
            if(meeting != null) {
                Intent i = new Intent(context, LiveSettingActivity.class);
                i.putExtra("keyId", ""+meeting.getId());
                i.putExtra("data", meeting.getImg_url());
                context.startActivity(i);
            }
        }
    }

}
