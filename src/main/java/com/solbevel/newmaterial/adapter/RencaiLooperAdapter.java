/*
 * Binds looper items into the shared news row layout, filling title, image, click count and
 * publish time. A tap opens the news detail screen with the item's id.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.online.material.R;
import com.solbevel.newmaterial.activity.NewsDetail2Activity;
import com.solbevel.newmaterial.base.BaseAdapter;
import com.solbevel.newmaterial.base.ViewHolder;
import com.solbevel.newmaterial.bean.RencaiLooperBean;

public class RencaiLooperAdapter extends BaseAdapter<RencaiLooperBean> {

    public RencaiLooperAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int viewType) {
        return ViewHolder.get(mContext, convertView, parent, viewType, R.layout.item_news_normal);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final RencaiLooperBean rencaiLooperBean, int position) {
        holder
                .setText(R.id.item_title, rencaiLooperBean.getTitle())
                .setImage(R.id.right_image, rencaiLooperBean.getImg_url())
                .setText(R.id.clickTv, rencaiLooperBean.getClick())
                .setText(R.id.publish_time, rencaiLooperBean.getAdd_time());

        // Hidden on every bind because this adapter never fills the tag area of the shared layout.
        holder.getView(R.id.tagContentLl).setVisibility(View.GONE);

        // Set on each bind, so the listener always carries the item currently shown in this view.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NewsDetail2Activity.class);
                intent.putExtra("id", rencaiLooperBean.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
