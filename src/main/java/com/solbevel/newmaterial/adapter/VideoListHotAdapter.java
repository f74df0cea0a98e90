/*
 * Binds video items to hot-list rows showing the second image URL, the title and the label, with
 * the second title always hidden. Tapping a row opens VideoDetailActivity with the video id under
 * "keyId". The binding matches the non-zero orientation path of VideoListAdapter but uses its own
 * layout.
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

public class VideoListHotAdapter extends RecycleBaseAdapter2<VideoBean> {
    public VideoListHotAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindLayoutItem(ViewHolderRecycleBase holder, final VideoBean bean, int position) {
        holder.setImage(R.id.imgIv, bean.getImg_url2());
        // The layout holds a titleSecondTv that this adapter never fills, so it is hidden on every
        // bind.
        holder.getView(R.id.titleSecondTv).setVisibility(View.GONE);

        holder.setText(R.id.titleTv, bean.getTitle())
                .setText(R.id.labelTv,bean.getVideo_label());
        // Each bind installs a fresh listener holding the current bean's id.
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
        return R.layout.item_video_list_hot;
    }
}
