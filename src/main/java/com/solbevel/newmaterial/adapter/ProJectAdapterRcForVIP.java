/*
 * Binds recommended projects into one vlayout section in which all rows share one view type and
 * one layout. onBindHolder sets the image and title and shows the financing status name only when
 * it is non-empty. Clicks on the whole row go to a ChildClick that carries the project.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.Project;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 会员购买页-推荐项目：配图、项目名和融资状态。点击整行交给页面(普通用户先弹开通会员)
 */
public class ProJectAdapterRcForVIP extends BaseDelegateAdapter<Project> {

    public ProJectAdapterRcForVIP(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(Project project, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_project_adapter_vip;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Project bean, int position) {
        holder.setImageUrl(mContext, R.id.iv_pic, StringUtil.addPrestrIf(bean.getImg_url()))
                .setText(R.id.tv_title, bean.getTitle());
        // The status view is made visible again when a name exists, because a recycled row may
        // have hidden it for an item that had none.
        if (StringUtil.isEmpty(bean.getRongzi_status_name())) {
            holder.setGone(R.id.tv_status, true);
        } else {
            holder.setGone(R.id.tv_status, false);
            holder.setText(R.id.tv_status, bean.getRongzi_status_name());
        }
        holder.setOnClickListener(R.id.rlItem, new ChildClick(bean));
    }
}
