/*
 * Binds enterprise entries into item_mingxing_minglu: logo, title, main products, group title, and
 * up to two badge icons inside iconLl.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.MingluQiyeBean;
import com.solbevel.newmaterial.utils.StringUtil;

public class MingxingQiyeAdapter extends BaseDelegateAdapter<MingluQiyeBean> {
    public MingxingQiyeAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, viewType, layoutHelper);
    }

    @Override
    public int getItemViewType(MingluQiyeBean bean, int pos) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final MingluQiyeBean bean, int pos) {

        // The product line gets its label prefix here, and the logo URL passes through
        // addPrestrIf.
        holder.setImageUrl(mContext, R.id.logoIv, StringUtil.addPrestrIf(bean.getImg_url()))
                .setText(R.id.titleTv,bean.getTitle())
                .setText(R.id.zhuyingTv,"主营产品："+bean.getProduct())
                .setText(R.id.groupTitleTv,bean.getGroup_title());


        // The container and both icons are hidden first, then reopened only for badges that exist.
        // A recycled row with no badges therefore loses the previous row's icons, and iconLl
        // becomes visible if either badge is present.
        holder.setGone(R.id.iconLl, true);

        holder.setGone(R.id.iconIv1,true);
        holder.setGone(R.id.iconIv2,true);
        if (!StringUtil.isEmpty(bean.getQiyehao_type_img())) {
            holder.setGone(R.id.iconLl, false);
            holder.setGone(R.id.iconIv1,false);
            holder.setImageUrl(mContext,R.id.iconIv1,StringUtil.addPrestrIf(bean.getQiyehao_type_img()));
        }

        if (!StringUtil.isEmpty(bean.getRenzheng_img())) {
            holder.setGone(R.id.iconLl, false);
            holder.setGone(R.id.iconIv2,false);
            holder.setImageUrl(mContext,R.id.iconIv2,StringUtil.addPrestrIf(bean.getRenzheng_img()));
        }
        // Taps on groupLl are handled by a ChildClick built from this bean, a class that comes
        // from the base adapter.
        holder.setOnClickListener(R.id.groupLl,new ChildClick(bean));
    }

    @Override
    public int getLayoutId(int pos) {
        return R.layout.item_mingxing_minglu;
    }
}
