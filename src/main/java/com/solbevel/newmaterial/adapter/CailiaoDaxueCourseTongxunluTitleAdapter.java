/*
 * Shows one section header in a vlayout page: the shared section-title layout gets the text 推荐通讯录
 * and a visible more button, inside a white block with 10dp side padding and a 10dp top margin.
 * Tapping more starts ContactListActivity from the adapter's context.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.activity.ContactListActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.utils.ScreenUtils;

/**
 * 课程讨论页“推荐通讯录”标题，“更多”打开推荐通讯录列表
 */
public class CailiaoDaxueCourseTongxunluTitleAdapter extends BaseDelegateAdapter<Object> {

    public CailiaoDaxueCourseTongxunluTitleAdapter(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public int getItemViewType(Object o, int position) {
        // Every item uses the view type given to the constructor, so the delegate adapter maps all
        // of them to one layout.
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_section_title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // 10dp converted to pixels for the current screen density, reused for the top margin and
        // both side paddings.
        int padding = ScreenUtils.dpToPxInt(mContext, 10);
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setMarginTop(padding);
        helper.setPadding(padding, 0, padding, 0);
        helper.setBgColor(Color.WHITE);
        return helper;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object o, int position) {
        // Other headers bind this same title layout with moreTv gone, so it is made visible here
        // before its click listener is attached.
        holder.setText(R.id.titleTv, "推荐通讯录")
                .setGone(R.id.moreTv, false)
                .setOnClickListener(R.id.moreTv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // keyType is sent as 3; how that value is read is up to
                        // ContactListActivity.
                        mContext.startActivity(new Intent(mContext, ContactListActivity.class).putExtra("keyType", 3));
                    }
                });
    }
}
