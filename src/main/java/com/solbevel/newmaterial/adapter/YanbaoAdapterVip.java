/*
 * Binds IndustryResearch records into rows inflated from item_yanbao_vip, showing only the title
 * and image. Tapping a row opens CommonWebViewActivity with the record's id, as a String, under
 * keyId.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.online.material.R;
import com.solbevel.newmaterial.activity.CommonWebViewActivity;
import com.solbevel.newmaterial.base.RecycleBaseAdapter;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.IndustryResearch;

public class YanbaoAdapterVip extends RecycleBaseAdapter<IndustryResearch> {

    public YanbaoAdapterVip(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_yanbao_vip,parent,false);
        return new ViewHolderRecycleBase(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolderRecycleBase mHolder = (ViewHolderRecycleBase) holder;
        // Kept on the holder so the click handler resolves the record the holder is bound to when
        // the tap happens.
        mHolder.setmPosition(position);
        mHolder.setText(R.id.tv_title,getDatas().get(position).getTitle());
        mHolder.setImage(R.id.iv_img,getDatas().get(position).getImg_url());


        mHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,CommonWebViewActivity.class);
                // The id becomes a String by concatenation before it goes into the intent,
                // alongside a fixed page title.
                intent.putExtra("keyId",getDatas().get(mHolder.getmPosition()).getId()+"");
                intent.putExtra("title","研报详情");
                mContext.startActivity(intent);
            }
        });
    }

}
