/*
 * Binds module tiles into item_module_clg, showing a local drawable icon and a title.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.ModuleBean;

public class ModuleClgAdapter extends BaseDelegateAdapter<ModuleBean> {

    public ModuleClgAdapter(Context context, LayoutHelper layoutHelper, int viewType) {
        super(context, viewType, layoutHelper);

    }

    @Override
    public int getItemViewType(ModuleBean bean, int pos) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final ModuleBean bean, int pos) {
        // The drawable id is boxed to an Integer so that Glide loads it as a resource id and not
        // as a URL string.
        Glide.with(mContext).load(Integer.valueOf(bean.getDrawableResid()))
                .into((ImageView) holder.getView(R.id.iconIv));

        holder.setText(R.id.titleTv, bean.getTitle());
    }

    @Override
    public int getLayoutId(int pos) {
        return R.layout.item_module_clg;
    }
}
