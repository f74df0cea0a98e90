/*
 * Shows one local advertisement image per ModuleBean, taking the image from the bean's drawable
 * resource id rather than from a URL.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.ModuleBean;

public class CmfAdsAdapter extends BaseDelegateAdapter<ModuleBean> {
    /**
     * The LayoutHelper goes to the base, and the view type is stored in mViewType for
     * getItemViewType.
     */
    public CmfAdsAdapter(Context mContext, LayoutHelper layoutHelper, int viewType) {
        super(mContext,layoutHelper);
        mViewType=viewType;
    }

    @Override
    public int getItemViewType(ModuleBean moduleBean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cmf_ads;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final ModuleBean bean, int position) {
        // getDrawableResid must return a valid drawable resource, because it is set directly on
        // the ImageView.
        ImageView avatarIv=(ImageView) holder.itemView.findViewById(R.id.img);
        avatarIv.setImageResource(bean.getDrawableResid());
    }
}
