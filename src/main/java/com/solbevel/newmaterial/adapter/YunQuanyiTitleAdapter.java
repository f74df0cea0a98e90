/*
 * Shows one header row with a course category's title, and a more link that opens the course
 * search page for that category.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.activity.CailiaoDaxueCourseSearchActivity;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.base.BaseVlayoutAdapter;
import com.solbevel.newmaterial.bean.YunQuanyiBean;

public class YunQuanyiTitleAdapter extends BaseVlayoutAdapter<YunQuanyiBean> {
    public YunQuanyiTitleAdapter(Context context, YunQuanyiBean data) {
        super(context);
        // The section starts with exactly one item, the bean passed in.
        getDatas().add(data);
    }

    @Override
    public void onBindLayoutItem(BaseViewHolder baseViewHolder, final YunQuanyiBean bean, int i) {
        baseViewHolder.setText(R.id.titleTv, bean.getTitle());
        baseViewHolder.setOnClickListener(R.id.moreTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category id, not a course id, is sent under keyId, so the search page
                // receives the category.
                mContext.startActivity(new Intent(mContext, CailiaoDaxueCourseSearchActivity.class).putExtra("keyId", bean.getCategory_id()));
            }
        });
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A plain linear helper is enough for this one-row header.
        return new LinearLayoutHelper();
    }

    @Override
    public int onCreateLayoutItem(int i) {
        return R.layout.item_yun_quanyi_titlte;
    }
}
