/*
 * Shows a video list in which the first item uses a full-width layout and every later item a
 * compact one. getItemViewType picks the type from the position, and onCreateLayoutItem maps that
 * type to a layout. The same binding runs for both types: it fills the image, both titles, the
 * tags and the label, hides the tag and label views when their text is empty, and opens
 * VideoDetailActivity with the video id on tap.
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

public class VideoListIntrisAdapter extends RecycleBaseAdapter2<VideoBean> {
    /**
     * View type codes returned by getItemViewType and read back in onCreateLayoutItem; the two
     * only need to differ from each other.
     */
    private int LAYOUT_FULL = 1;
    private int LAYOUT_WRAP = 2;
    public VideoListIntrisAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is full width. If the data changes and another item moves to the top,
        // that item gets the full layout once its row is recreated.
        if (position == 0){
            return LAYOUT_FULL;
        }
        return LAYOUT_WRAP;
    }

    @Override
    public int onCreateLayoutItem(int viewType) {
        if (viewType == LAYOUT_FULL){
            return R.layout.item_video_list_full;
        }
        return R.layout.item_video_list_intris_wrap;
    }

    @Override
    public void onBindLayoutItem(ViewHolderRecycleBase holder, final VideoBean bean, int position) {
        holder.setImage(R.id.imgIv, bean.getImg_url())
                .setText(R.id.titleSecondTv, bean.getTitle2())
                .setText(R.id.titleTv, bean.getTitle())
                .setText(R.id.tagTv,bean.getTags())
                .setText(R.id.tipTv,bean.getVideo_label());
        // Visibility is set in both directions because rows are recycled: an item with tags bound
        // into a view that last hid tagTv must show it again.
        if (StringUtil.isEmpty(bean.getTags())){
            holder.setGone(R.id.tagTv, true);
        }else{
            holder.setGone(R.id.tagTv, false);
        }

        if (StringUtil.isEmpty(bean.getVideo_label())){
            holder.setGone(R.id.tipTv, true);
        }else{
            holder.setGone(R.id.tipTv, false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, VideoDetailActivity.class)
                        .putExtra("keyId", bean.getId()));
            }
        });
    }
}
