/*
 * Binds each video to a row showing its image, label, title, publish time and play count, and
 * opens VideoDetailActivity with the video id under "keyId" when the row is tapped.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.activity.VideoDetailActivity;
import com.solbevel.newmaterial.base.RecycleBaseAdapter2;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.VideoBean;

public class VideoListAdapter2 extends RecycleBaseAdapter2<VideoBean> {
    public VideoListAdapter2(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindLayoutItem(ViewHolderRecycleBase holder, final VideoBean bean, int position) {
        holder.setImage(R.id.imgIv, bean.getImg_url())
                .setText(R.id.tagTv,bean.getVideo_label())
                .setText(R.id.titleTv,bean.getTitle())
                .setText(R.id.timeTv,"发表时间："+bean.getAdd_time())
                .setText(R.id.clickTv,bean.getClick()+"次播放");
        // Each bind replaces the listener, so the captured bean is always the one the row
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, VideoDetailActivity.class)
                        .putExtra("keyId", bean.getId()));
            }
        });
    }

    @Override
    public int onCreateLayoutItem(int viewType) {
        return R.layout.item_video_list2;
    }
}
