/*
 * Binds recommended video items to a single row layout showing the image, two titles, the tags and
 * the label. The tag and label views are hidden when StringUtil.isEmpty reports their text empty,
 * and tapping a row opens VideoDetailActivity with the video id under "keyId".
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
import com.solbevel.newmaterial.utils.StringUtil;

public class VideoListTuijianAdapter extends RecycleBaseAdapter2<VideoBean> {
    public VideoListTuijianAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindLayoutItem(ViewHolderRecycleBase holder, final VideoBean bean, int position) {
        // Text is set even when it is empty; the visibility checks below decide whether it is
        // seen.
        holder.setImage(R.id.imgIv, bean.getImg_url())
                .setText(R.id.titleSecondTv, bean.getTitle2())
                .setText(R.id.titleTv, bean.getTitle())
                .setText(R.id.tagTv,bean.getTags())
                .setText(R.id.tipTv,bean.getVideo_label());
        // Each branch sets visibility explicitly, so a recycled row never keeps the tag or label
        // state of a previous item.
        if (StringUtil.isEmpty(bean.getTags())){
            holder.setGone(R.id.tagTv,true);
        }else{
            holder.setGone(R.id.tagTv,false);
        }

        if (StringUtil.isEmpty(bean.getVideo_label())){
            holder.setGone(R.id.tipTv,true);
        }else{
            holder.setGone(R.id.tipTv,false);
        }
        // Rebound with each item so the captured id matches the row's current content.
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
        return R.layout.item_video_list_tuijian;
    }
}
