/*
 * Binds video cards in a vlayout list showing a cover image, title, subtitle, a tag line and a
 * label. The tag and label are hidden when empty. The one-argument constructor fixes the view type
 * at 0.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.VideoBean;
import com.solbevel.newmaterial.utils.StringUtil;

public class VideoAdapter extends BaseDelegateAdapter<VideoBean> {

    public VideoAdapter(Context context) {
        super(context, 0);
    }

    public VideoAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, viewType, layoutHelper);
    }

    @Override
    public int getItemViewType(VideoBean videoBean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, VideoBean bean, int position) {
        // Text is set for every field before the empty checks, so a hidden view still holds the
        // current item's value.
        holder.setImageUrl(mContext, R.id.imageIv, StringUtil.addPrestrIf(bean.getImg_url()))
                .setText(R.id.tagTv, bean.getTags())
                .setText(R.id.tipTv, bean.getVideo_label())
                .setText(R.id.titleTv, bean.getTitle())
                .setText(R.id.remarkTv, bean.getTitle2());

        // Empty tags (for example "") hide tagTv, and the label is handled the same way below.
        // Both branches set visibility, so recycled cards don't keep an earlier card's state.
        if(StringUtil.isEmpty(bean.getTags())){
            holder.setGone(R.id.tagTv, true);
        }else {
            holder.setGone(R.id.tagTv, false);
        }

        if(StringUtil.isEmpty(bean.getVideo_label())){
            holder.setGone(R.id.tipTv, true);
        }else {
            holder.setGone(R.id.tipTv, false);
        }
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_video_new;
    }
}
