/*
 * Binds video items to a row whose look depends on the orientation passed at construction. Mode 0
 * shows the first image URL plus a second title; any other value shows the second image URL and
 * hides that title. Title and label are bound in both modes, and tapping a row opens
 * VideoDetailActivity with the video id under "keyId".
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

public class VideoListAdapter extends RecycleBaseAdapter2<VideoBean> {
    /**
     * Set once in the constructor and only ever compared with 0, so values such as 1 and 5 behave
     * the same.
     */
    private int mOrientation;
    public VideoListAdapter(Context mContext, int orientation) {
        super(mContext);
        this.mOrientation = orientation;
    }

    @Override
    public void onBindLayoutItem(ViewHolderRecycleBase holder, final VideoBean bean, int position) {

        // 0: horizontal layout
        if (mOrientation == 0){
            holder.setImage(R.id.imgIv, bean.getImg_url())
                    .setText(R.id.titleSecondTv, bean.getTitle2());
            // Visibility is set in both branches, so the second title's state never depends on
            // what the recycled view showed before.
            holder.getView(R.id.titleSecondTv).setVisibility(View.VISIBLE);
        }else{
            holder.setImage(R.id.imgIv, bean.getImg_url2());
            holder.getView(R.id.titleSecondTv).setVisibility(View.GONE);
        }

        holder.setText(R.id.titleTv, bean.getTitle())
                .setText(R.id.labelTv,bean.getVideo_label());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on each bind and captures the final bean, so the id
                // sent always belongs to the row's current item.
                mContext.startActivity(new Intent(mContext, VideoDetailActivity.class)
                        .putExtra("keyId", bean.getId()));
            }
        });
    }

    @Override
    public int onCreateLayoutItem(int viewType) {
        return R.layout.item_video_list;
    }
}
