/*
 * Binds each topic bean to a large image and a title for the full topic list. Every row uses the
 * adapter's single view type.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.CailiaoDaxueZhuantiBean;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 全部专题列表：每行一张专题大图加标题，点击交给 onItemClickListener
 */
public class CailiaoDaxueZhuantiAdapter extends BaseDelegateAdapter<CailiaoDaxueZhuantiBean> {

    /**
     * Only the context is passed, so the view type and layout helper are whatever the one-argument
     * base constructor sets.
     */
    public CailiaoDaxueZhuantiAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(CailiaoDaxueZhuantiBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_zhuanti;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, CailiaoDaxueZhuantiBean bean, int position) {
        // The image URL goes through StringUtil.addPrestrIf before it is loaded into imageIv, and
        // the title goes into titleTv.
        holder.setImageUrl(mContext, R.id.imageIv, StringUtil.addPrestrIf(bean.getImg_url()))
                .setText(R.id.titleTv, bean.getTitle());
    }
}
