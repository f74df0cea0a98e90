/*
 * Delegate adapter for encyclopedia categories that gives every row the view type passed in and
 * inflates the banner header layout. Binding sets nothing, so rows show the layout as inflated.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.EncyclopediaBean;

public class CailiaoBaikeFenleiAdapter extends BaseDelegateAdapter<EncyclopediaBean.Category> {
    public CailiaoBaikeFenleiAdapter(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public int getItemViewType(EncyclopediaBean.Category category, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.header_cailiao_daxue_banner;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, EncyclopediaBean.Category bean, int position) {
    }
}
