/*
 * Binds each video category to a row showing its icon and title, and opens VideoListActivity for
 * that category when the row is tapped. onCreateLayoutItem supplies the row layout, and
 * onBindLayoutItem is called once per item.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.activity.VideoListActivity;
import com.solbevel.newmaterial.base.RecycleBaseAdapter2;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.VideoCategoryBean;

public class VideoCategoryAdapter extends RecycleBaseAdapter2<VideoCategoryBean> {
    public VideoCategoryAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindLayoutItem(ViewHolderRecycleBase holder, final VideoCategoryBean bean, int position) {
        holder.setImage(R.id.iconIv, bean.getImg_url())
                .setText(R.id.titleTv, bean.getTitle());
        // The listener is replaced on every bind, so a recycled row always opens the category it
        // currently shows; the category id is sent under the "keyId" extra.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, VideoListActivity.class)
                        .putExtra("keyId", bean.getId()));
            }
        });
    }

    @Override
    public int onCreateLayoutItem(int viewType) {
        return R.layout.item_video_category;
    }
}
