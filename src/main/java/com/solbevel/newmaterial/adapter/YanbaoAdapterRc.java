/*
 * Binds IndustryResearch records from the base adapter's data list into rows inflated from
 * item_industry_research. Each row shows the cover image, a badge, the title with the current
 * keyword highlighted, labelled industry, time, page count and type, and the download count.
 * Tapping a row opens CommonWebViewActivity for that record's id. The click handler finds the
 * record by the position stored on the holder when the tap happens, not at bind time.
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
import com.solbevel.newmaterial.activity.CommonWebViewActivity;
import com.solbevel.newmaterial.base.RecycleBaseAdapter;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.IndustryResearch;
import com.solbevel.newmaterial.utils.StringUtil;

public class YanbaoAdapterRc extends RecycleBaseAdapter<IndustryResearch> {
    public YanbaoAdapterRc(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_industry_research,parent,false);
        return new ViewHolderRecycleBase(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolderRecycleBase mHolder = (ViewHolderRecycleBase) holder;
        // Stored on the holder so the click listener can read, at tap time, which row the holder
        // currently shows.
        mHolder.setmPosition(position);
        mHolder.setImage(R.id.research_head_iv, getDatas().get(position).getImg_url());

        // The badge shows only when hasAttach is exactly 1. The else branch matters because a
        // recycled row may still carry the previous row's visibility.
        if (getDatas().get(position).getHasAttach() == 1){
            mHolder.getView(R.id.iv_vip_logo).setVisibility(View.VISIBLE);
        }else{
            mHolder.getView(R.id.iv_vip_logo).setVisibility(View.GONE);
        }

        StringUtil.showKeywords((TextView)mHolder.getView(R.id.research_name_tv), getDatas().get(position).getTitle(), keyWord, "#06BE6A", "#00000000");
        mHolder.setText(R.id.research_industry_tv, "所属行业："+getDatas().get(position).getHangye());
        mHolder.setText(R.id.research_time_tv, "时间："+getDatas().get(position).getUpdate_time());
        mHolder.setText(R.id.research_pagecount_tv, "页码： "+getDatas().get(position).getYb_yema());
        mHolder.setText(R.id.research_type_tv, "类型："+getDatas().get(position).getYb_leixing());
        // Concatenating with an empty string turns the numeric count into text.
        mHolder.setText(R.id.research_download_count_tv, getDatas().get(position).getDown_num() + "");

        mHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,CommonWebViewActivity.class);
                intent.putExtra("keyId",getDatas().get(mHolder.getmPosition()).getId()+"");
                intent.putExtra("title","研报详情");
                mContext.startActivity(intent);
            }
        });
    }
}
