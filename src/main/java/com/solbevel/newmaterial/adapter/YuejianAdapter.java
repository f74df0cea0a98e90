/*
 * Shows expert entries as a vertical list, each row with avatar, title and company, and opens a
 * web detail page on tap. Every row returns the view type given to the constructor, so one layout
 * serves the whole adapter.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.activity.CommonWebViewActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.Professor;
import com.solbevel.newmaterial.utils.StringUtil;

public class YuejianAdapter extends BaseDelegateAdapter<Professor> {

    public YuejianAdapter(Context context, int mViewType) {
        super(context, mViewType);
    }


    @Override
    public int getItemViewType(Professor professor, int position) {
        // The type passed in at construction is returned for every item, whatever its data or
        // position.
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder baseViewHolder, final Professor bean, int position) {
        baseViewHolder.setImageUrl(mContext, R.id.avatarIv, StringUtil.addPrestrIf(bean.getImg_url())).setText(R.id.nameTv, bean.getTitle()).
                setText(R.id.companyNameTv, bean.getQiye());
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title extra is fixed text, and keyId carries the expert's id for the detail
                // page.
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "专家详情页").putExtra("keyId", bean.getId()));
            }
        });
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A fresh linear helper with default spacing stacks the rows one per line.
        return new LinearLayoutHelper();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_home_adapter_yuejian;
    }
}
