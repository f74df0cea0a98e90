/*
 * Binds vlayout cells that show an image and jump to a page when tapped. Each cell's tag marks
 * whether it is a month header. There is one view type and one layout, both fixed.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.ToupiaoBean;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.StringUtil;

public class ToupiaoAdapter extends BaseDelegateAdapter<ToupiaoBean> {

    public ToupiaoAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemViewType(ToupiaoBean toupiaoBean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final ToupiaoBean bean, int position) {
        holder.setImageUrl(mContext, R.id.imgIv, StringUtil.addPrestrIf(bean.getImg_url()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The jump target comes entirely from the bean's jump dictionary, which
                // AppUtils.doPageJump interprets.
                AppUtils.doPageJump(mContext, bean.getJumpDic());
            }
        });
        // A tag is set on every branch, so a recycled view never keeps a month from an item it
        // showed earlier. Header items carry their month, and all other items carry 0.
        if(bean.getMonthHeader()){
            holder.itemView.setTag(bean.getMonth());
        }else {
            holder.itemView.setTag(0);
        }
    }

    @Override
    public int getLayoutId(int position) {
        return  R.layout.item_toupiao;
    }
}
