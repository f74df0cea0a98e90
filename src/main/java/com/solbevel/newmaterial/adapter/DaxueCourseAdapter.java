/*
 * Binds each course to one row layout showing its cover image and title, with every row sharing
 * the same view type.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.DaxueCourseBean;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 云课堂“热门推荐”课程列表：封面和标题，整行点击交给 setOnItemClickListener 设置的监听
 */
public class DaxueCourseAdapter extends BaseDelegateAdapter<DaxueCourseBean> {

    public DaxueCourseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(DaxueCourseBean bean, int position) {
        // Every course returns the same view type, so all rows use one layout.
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_daxue_course;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, DaxueCourseBean bean, int position) {
        // The image URL passes through StringUtil.addPrestrIf before it is loaded.
        holder.setImageUrl(mContext, R.id.imageIv, StringUtil.addPrestrIf(bean.getImg_url()))
                .setText(R.id.titleTv, bean.getTitle());
    }
}
