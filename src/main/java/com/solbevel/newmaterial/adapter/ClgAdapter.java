/*
 * Shows one image per HomeBanner in a module grid, loading each banner's img_url through
 * StringUtil.addPrestrIf into imageIv.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.utils.StringUtil;

public class ClgAdapter extends BaseDelegateAdapter<HomeBanner> {
    /**
     * The view type is stored in mViewType after the base constructor runs. ClgMoreAdapter builds
     * this adapter with a null LayoutHelper and type 0.
     */
    public ClgAdapter(Context mContext, LayoutHelper layoutHelper, int viewType) {
        super(mContext, layoutHelper);
        mViewType = viewType;
    }

    @Override
    public int getItemViewType(HomeBanner homeBanner, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_clg_module;
    }
    /**
     * Only the image is bound. Item taps are handled through the base's item click listener, which
     * the owning adapter sets.
     */
    @Override
    public void onBindHolder(BaseViewHolder holder, HomeBanner bean, int position) {
        holder.setImageUrl(mContext,R.id.imageIv, StringUtil.addPrestrIf(bean.getImg_url()));
    }
}
