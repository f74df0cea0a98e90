/*
 * Lists the user's own published meetings and switches each row among three panels by the
 * meeting's status. getItemViewType maps the status to a view type, and onBindHolder reads that
 * type back from the holder to choose which panel to show and which buttons to wire. Every action
 * button only forwards the click and the meeting to onChildViewClickLisenter. Whoever registered
 * that listener carries out the edit, delete, re-edit and live actions.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.InvestmentMeeting;

public class MeetingMyFabuAdapter extends BaseDelegateAdapter<InvestmentMeeting> {

    /**
     * These are the view type values returned by getItemViewType; each one selects a single panel
     * in onBindHolder.
     */
    private final int TYPE_TONGGUO = 1;
    private final int TYPE_SHENGHEZHONG = 2;
    private final int TYPE_WEITONGGUO = 3;

    public MeetingMyFabuAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemViewType(InvestmentMeeting meeting, int position) {
        // Status 0 gives type 1, status 1 gives type 2 and status 2 gives type 3. Any other
        // status, such as 5, falls back to type 1 and gets the tongguoRl panel.
        if(meeting.getStatus() == 0){
            return TYPE_TONGGUO;
        }else if(meeting.getStatus() == 1){
            return TYPE_SHENGHEZHONG;
        }else if(meeting.getStatus() == 2){
            return TYPE_WEITONGGUO;
        }
        return TYPE_TONGGUO;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final InvestmentMeeting bean, int position) {
        holder.setText(R.id.titleTv, bean.getTitle())
                .setText(R.id.timeTv, "时间: " + bean.getTime())
                .setText(R.id.addressTv, "地点: " + bean.getLocation())
                .setText(R.id.priceTv, "票价: " + bean.getCanhui_price_str());

        // All three panels are hidden first, so exactly one is shown below, whatever a reused
        // holder showed before.
        holder.setGone(R.id.tongguoRl, true);
        holder.setGone(R.id.shenghezhongRl, true);
        holder.setGone(R.id.weitongguoLl, true);

        if (holder.getItemViewType() == TYPE_TONGGUO) {
            holder.setGone(R.id.tongguoRl,false);
            // startVideoTv starts hidden and is shown and wired only when live_type is 1.
            holder.setGone(R.id.startVideoTv, true);
            if (bean.getLive_type() == 1) {
                holder.setGone(R.id.startVideoTv, false);
                holder.setOnClickListener(R.id.startVideoTv, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(onChildViewClickLisenter != null){
                            onChildViewClickLisenter.onChildViewClick(view,bean);
                        }
                    }
                });
            }
            // editTv and deleteTv forward to the same callback, so the receiver must check the
            // view id to know which one was pressed.
            holder.setOnClickListener(R.id.editTv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onChildViewClickLisenter != null){
                        onChildViewClickLisenter.onChildViewClick(view,bean);
                    }
                }
            });
            holder.setOnClickListener(R.id.deleteTv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onChildViewClickLisenter != null){
                        onChildViewClickLisenter.onChildViewClick(view,bean);
                    }
                }
            });
        } else if (holder.getItemViewType() == TYPE_SHENGHEZHONG) {
            holder.setGone(R.id.shenghezhongRl, false);
        } else if (holder.getItemViewType() == TYPE_WEITONGGUO) {
            holder.setGone(R.id.weitongguoLl, false);
            holder.setOnClickListener(R.id.reEditTv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onChildViewClickLisenter != null){
                        onChildViewClickLisenter.onChildViewClick(view,bean);
                    }
                }
            });
            holder.setOnClickListener(R.id.deleteTv1, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onChildViewClickLisenter != null){
                        onChildViewClickLisenter.onChildViewClick(view,bean);
                    }
                }
            });

            // The remark text is filled only in the weitongguoLl panel, for example for a meeting
            // with status 2.
            holder.setText(R.id.resonTv, bean.getRemark());
        }

    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_meeting_my_fabu;
    }
}
