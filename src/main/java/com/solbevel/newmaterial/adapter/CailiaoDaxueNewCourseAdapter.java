/*
 * Binds each recommended course to a cover image and a title inside a vlayout section. All rows
 * use the view type given to the constructor, and no click listener is set in this class.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 课程列表(猜你喜欢/热门课程)：封面和标题，点一门课交给 onItemClickListener
 */
public class CailiaoDaxueNewCourseAdapter extends BaseDelegateAdapter<CailiaoDaxueTuijianCourse> {

    public CailiaoDaxueNewCourseAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, viewType, layoutHelper);
    }

    @Override
    public int getItemViewType(CailiaoDaxueTuijianCourse course, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_new_course;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, CailiaoDaxueTuijianCourse course, int position) {
        // The cover URL goes through StringUtil.addPrestrIf before it reaches the holder's image
        // loader, the same treatment the other image adapters here give their URLs.
        holder.setImageUrl(mContext, R.id.imageIv, StringUtil.addPrestrIf(course.getImg_url()))
                .setText(R.id.titleTv, course.getTitle());
    }
}
