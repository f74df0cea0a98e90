/*
 * Binds each topic bean to a cover card and a title in the horizontal topic strip. It works like
 * the full topic list and differs only in the item layout.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.CailiaoDaxueZhuantiBean;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 云课堂首页的专题横条：每个专题一张封面卡片加标题，点击交给 onItemClickListener
 */
public class CailiaoDaxueZhuantiPartAdapter extends BaseDelegateAdapter<CailiaoDaxueZhuantiBean> {

    /**
     * Only the context is passed; the view type and layout helper come from the one-argument base
     * constructor.
     */
    public CailiaoDaxueZhuantiPartAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(CailiaoDaxueZhuantiBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_zhuanti_part;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, CailiaoDaxueZhuantiBean bean, int position) {
        // The same binding as the full topic list: the cover URL goes through addPrestrIf, and the
        // title goes into titleTv.
        holder.setImageUrl(mContext, R.id.imageIv, StringUtil.addPrestrIf(bean.getImg_url()))
                .setText(R.id.titleTv, bean.getTitle());
    }
}
