/*
 * Binds home module tiles into item_home_cailiaoduan_module with a square icon of adjustable size,
 * a title, and a hot badge.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.StringUtil;

public class ModuleHomeBannerAdapter extends BaseDelegateAdapter<HomeBanner> {

    /**
     * The icon edge length in dp; it is converted to pixels only when read, in getIconSize.
     */
    private int size = 44;

    public ModuleHomeBannerAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);

    }

    @Override
    public int getItemViewType(HomeBanner bean, int pos) {
        return mViewType;
    }

    public void setIconSize(int size) {
        this.size = size;
    }

    /**
     * Converts the stored dp size through ScreenUtils.dpToPxInt on every call, so setIconSize
     * takes dp, not pixels.
     */
    public int getIconSize() {
        return ScreenUtils.dpToPxInt(mContext, size);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final HomeBanner bean, int pos) {
        // Width and height are written on every bind, so a new setIconSize value reaches rows only
        // when they are rebound.
        ImageView imageView = (ImageView) holder.getView(R.id.iconIv);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = getIconSize();
        params.height = getIconSize();
        imageView.setLayoutParams(params);

        // A remote image URL takes precedence. A local resource id is used only when the URL is
        // empty, and a resource id of 0 means no local image.
        if (!StringUtil.isEmpty(bean.getImg_url())) {
            holder.setImageUrl(mContext, R.id.iconIv, StringUtil.addPrestrIf(bean.getImg_url()));
        } else if (bean.getResourceId() != 0) {
            holder.setImageResource(R.id.iconIv, bean.getResourceId());
        }

        holder.setText(R.id.titleTv, bean.getTitle());

        // The hot badge shows only when is_hot is exactly 1; any other value hides it.
        if (bean.getIs_hot() == 1) {//1是热门
            holder.setGone(R.id.hotIv, false);
        } else {//0是正常
            holder.setGone(R.id.hotIv, true);
        }
    }

    @Override
    public int getLayoutId(int pos) {
        return R.layout.item_home_cailiaoduan_module;
    }
}
