/*
 * Binds encyclopedia categories into a vlayout grid whose LayoutHelper comes from the caller.
 * Every cell uses one fixed view type and item_materials_encyclopedia and shows the category image
 * and title.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.EncyclopediaBean;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 材料百科“专题”分类网格：每格分类图标和名称，点击交给 setOnItemClickListener，由页面按 jump_type 跳转
 */
public class MaterialsEncyclopediaAdapter extends BaseDelegateAdapter<EncyclopediaBean.Category> {

    public MaterialsEncyclopediaAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        // The caller chooses the grid arrangement through the LayoutHelper passed here, because
        // this class builds none of its own.
        super(context, viewType, layoutHelper);
    }

    @Override
    public int getItemViewType(EncyclopediaBean.Category category, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_materials_encyclopedia;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, EncyclopediaBean.Category category, int position) {
        holder.setImageUrl(mContext, R.id.imageIv, StringUtil.addPrestrIf(category.getImg_url()))
                .setText(R.id.titleTv, category.getTitle());
    }
}
