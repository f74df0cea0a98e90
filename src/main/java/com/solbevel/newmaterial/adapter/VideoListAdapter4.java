/*
 * Binds live-activity items to rows showing the first image, the getNum value and the title, and
 * opens MeetingLivingActivity with the activity id under "keyId" on tap.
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

public class VideoListAdapter4 extends RecycleBaseAdapter2<VideonLineBean> {
    public VideoListAdapter4(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindLayoutItem(ViewHolderRecycleBase holder, final VideonLineBean bean, int position) {
        // getNum() is concatenated with a one-character suffix, so 35 is shown as "35人".
        holder.setImage(R.id.imgIv, bean.getImg_url())
                .setText(R.id.clickTv,bean.getNum()+"人")
                .setText(R.id.titleTv,bean.getTitle());
        // Replaced on every bind, so a recycled row never opens the activity of the item it showed
        // before.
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
        return R.layout.item_video_online;
    }
}
