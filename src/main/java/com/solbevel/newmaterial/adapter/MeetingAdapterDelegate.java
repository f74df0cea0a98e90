/*
 * Binds InvestmentMeeting items for a vlayout delegate adapter, using two row layouts chosen by
 * registration status. getItemViewType maps each bean to a type, and getLayoutId maps that type to
 * a layout. onBindHolder fills the shared title, time, location and price texts. For the
 * in-progress layout only, it also fills the left status text and a right button whose label
 * depends on getRight_btn_type. Button taps go, with the bean, to the onChildViewClickLisenter
 * inherited from BaseDelegateAdapter.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.InvestmentMeeting;
import com.yanzhenjie.nohttp.Logger;

public class MeetingAdapterDelegate extends BaseDelegateAdapter<InvestmentMeeting> {
    private final int TYPE_JINGXINGZHONG = 1;
    private final int TYPE_YIJIESU = 2;
    public MeetingAdapterDelegate(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemViewType(InvestmentMeeting bean, int position) {
        // Status 0 selects item_meeting_yjs, and every other status value selects
        // item_meeting_jxz.
        if(bean.getI_bm_status() == 0){
            return TYPE_YIJIESU;
        }else{
            return TYPE_JINGXINGZHONG;
        }
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final InvestmentMeeting bean, int position) {
        holder.setText(R.id.titleTv,bean.getTitle())
                .setText(R.id.timeTv,"时间: "+bean.getTime())
                .setText(R.id.addressTv,"地点: "+bean.getLocation())
                .setText(R.id.priceTv,"票价: "+bean.getCanhui_price_str());
        if(holder.getItemViewType() == TYPE_JINGXINGZHONG){
            holder.setText(R.id.leftTextTv,bean.getLeft_text());
            // If the color string cannot be parsed, the failure is only logged and the text keeps
            // its current color.
            try{
                holder.setTextColor(R.id.leftTextTv,Color.parseColor(bean.getLeft_text_color()));
            }catch (Exception e){
                Logger.i("------------>"+bean.getLeft_text_color());
            }
            // The button is shown first because a recycled view may have been hidden by an earlier
            // type 0 bean; type 0 then hides it again just below.
            holder.setGone(R.id.rightBtnTv,false);
            if(bean.getRight_btn_type() == 0){
                holder.setGone(R.id.rightBtnTv,true);
            }else if(bean.getRight_btn_type() == 1){
                holder.setText(R.id.rightBtnTv,"立即购票");
            }else if(bean.getRight_btn_type() == 2){
                holder.setText(R.id.rightBtnTv,"查看签到码");
            }else if(bean.getRight_btn_type() == 3){
                holder.setText(R.id.rightBtnTv,"查看报名");
            }else if(bean.getRight_btn_type() == 4){
                holder.setText(R.id.rightBtnTv,"重新报名");
            }
            holder.setOnClickListener(R.id.rightBtnTv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onChildViewClickLisenter != null){
                        onChildViewClickLisenter.onChildViewClick(v,bean);
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        if(viewType == TYPE_JINGXINGZHONG){
            return R.layout.item_meeting_jxz;
        }else{
            return R.layout.item_meeting_yjs;
        }
    }
}
