/*
 * Shows a tutor's photo, name, company and job title in one fixed item layout. BaseViewHolder's
 * setters return the holder, so the four bindings are chained.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.TutorBean;

/**
 * 导师团队
 */
public class TutorAdapter extends BaseDelegateAdapter<TutorBean> {

    public TutorAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(TutorBean tutorBean, int position) {
        // Returns the adapter-wide mViewType, so every item shares one view type.
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, TutorBean bean, int position) {
        holder.setImageUrl(mContext, R.id.img, bean.getImg_url())
                .setText(R.id.tvTutorName, bean.getName())
                .setText(R.id.tvCompanyName, bean.getCompany())
                .setText(R.id.tvZhiwei, bean.getZhiwei());
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_tutor;
    }
}
