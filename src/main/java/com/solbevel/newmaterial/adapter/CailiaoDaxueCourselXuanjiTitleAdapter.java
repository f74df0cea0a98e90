/*
 * Shows the 选集 header above the playlist using the shared section-title layout with its more
 * button hidden. Its white block has 10dp side padding but no top margin, so it sits directly on
 * the block above.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.graphics.Color;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.utils.ScreenUtils;

/**
 * 课程“选集”标题
 */
public class CailiaoDaxueCourselXuanjiTitleAdapter extends BaseDelegateAdapter<Object> {

    public CailiaoDaxueCourselXuanjiTitleAdapter(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public int getItemViewType(Object o, int position) {
        // Every item uses the view type given to the constructor.
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_section_title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // 10dp in pixels, applied only to the left and right padding.
        int padding = ScreenUtils.dpToPxInt(mContext, 10);
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setPadding(padding, 0, padding, 0);
        helper.setBgColor(Color.WHITE);
        return helper;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object o, int position) {
        // moreTv is hidden because this header has nothing to open.
        holder.setText(R.id.titleTv, "选集").setGone(R.id.moreTv, true);
    }
}
