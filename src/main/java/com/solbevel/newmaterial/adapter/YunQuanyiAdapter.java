/*
 * Shows the courses supplied at construction as a two-column grid of title, cover image and tag
 * image. A tap checks login state at that moment and opens either the course detail page or the
 * login screen.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.activity.CailiaoDaxueCourseDetailActivity;
import com.solbevel.newmaterial.activity.LoginActivity;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.base.BaseVlayoutAdapter;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.YunCourseBean;
import com.solbevel.newmaterial.utils.ScreenUtils;

import java.util.ArrayList;

public class YunQuanyiAdapter extends BaseVlayoutAdapter<YunCourseBean> {
    public YunQuanyiAdapter(Context context, ArrayList<YunCourseBean> datas) {
        super(context);
        getDatas().addAll(datas);
    }

    @Override
    public void onBindLayoutItem(BaseViewHolder baseViewHolder, final YunCourseBean bean, int i) {
        baseViewHolder.setText(R.id.titleTv, bean.getTitle()).setImageUrl(mContext, R.id.imgIv, bean.getImg_url()).setImageUrl(mContext, R.id.tagIv, bean.getTag_img());
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked on each tap rather than at bind time, so a user who signs in
                // later reaches the detail page without a rebind.
                if (NewMaterialApplication.getInstance().isLogin())
                    mContext.startActivity(new Intent(mContext, CailiaoDaxueCourseDetailActivity.class).putExtra("keyId", bean.getId()));
                else
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
            }
        });
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
        // With auto-expand off, a lone item in the last row keeps single-column width instead of
        // stretching across both columns.
        layoutHelper.setAutoExpand(false);
        // 13 dp is converted to pixels and used both for the gap between cells and for the space
        // below the grid.
        layoutHelper.setGap(ScreenUtils.dpToPxInt(mContext, 13));
        layoutHelper.setPaddingBottom(ScreenUtils.dpToPxInt(mContext, 13));
        return layoutHelper;
    }

    @Override
    public int onCreateLayoutItem(int i) {
        return R.layout.item_yun_quanyi;
    }
}
