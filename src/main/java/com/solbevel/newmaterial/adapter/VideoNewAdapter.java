/*
 * Binds video items for a delegate-adapter section. The image view's height is set from the screen
 * width and a fixed factor, then the image, tags, label, title and remark are filled. The tag and
 * label views are hidden when their text is empty. Every item reports the same view type, taken
 * from the base class's mViewType, and uses one layout.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.VideoBean;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.StringUtil;

public class VideoNewAdapter extends BaseDelegateAdapter<VideoBean> {
    public VideoNewAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getItemViewType(VideoBean data, int position) {
        // Ignores the item and its position, so every row in this section shares one view type.
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, VideoBean data, int position) {
        // Runs on every bind and uses the full screen width rather than the parent's width, with
        // 1.7772512 passed to setViewHeightByWidth.
        holder.setViewHeightByWidth(R.id.imageIv, ScreenUtils.getScreenWidth(mContext), 1.7772512f);
        // The image URL goes through StringUtil.addPrestrIf before it is loaded.
        holder.setImageUrl(mContext,R.id.imageIv, StringUtil.addPrestrIf(data.getImg_url()))
                .setText(R.id.tagTv,data.getTags())
                .setText(R.id.tipTv,data.getVideo_label())
                .setText(R.id.titleTv,data.getTitle())
                .setText(R.id.remarkTv,data.getTitle2());
        // Both branches set visibility so that recycled rows do not keep a previous item's tag or
        // label state.
        if (StringUtil.isEmpty(data.getTags())){
            holder.setGone(R.id.tagTv, true);
        }else{
            holder.setGone(R.id.tagTv, false);
        }

        if (StringUtil.isEmpty(data.getVideo_label())){
            holder.setGone(R.id.tipTv, true);
        }else{
            holder.setGone(R.id.tipTv, false);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_video_list_new;
    }
}
