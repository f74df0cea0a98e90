/*
 * Binds live-activity items to rows showing their second image and title. Tapping a row starts
 * MeetingLivingActivity and passes the activity id, not a video id, under "keyId".
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.activity.MeetingLivingActivity;
import com.solbevel.newmaterial.base.RecycleBaseAdapter2;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.VideonLineBean;

public class VideoListAdapter3 extends RecycleBaseAdapter2<VideonLineBean> {
    public VideoListAdapter3(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindLayoutItem(ViewHolderRecycleBase holder, final VideonLineBean bean, int position) {
        holder.setImage(R.id.imgIv, bean.getImg_url2())
                .setText(R.id.titleTv,bean.getTitle());
        // The final bean is captured per bind, and a rebind of a recycled row replaces this
        // listener with one for the new item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, MeetingLivingActivity.class)
                        .putExtra("keyId", bean.getActivity_id()));
            }
        });
    }

    @Override
    public int onCreateLayoutItem(int viewType) {
        return R.layout.item_video_history;
    }
}
