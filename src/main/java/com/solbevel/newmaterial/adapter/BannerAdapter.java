/*
 * RecyclerView section adapter that flattens groups of banners into a single run of image cells.
 * getItemCount and getBanner walk mDatas in the same order, skipping groups with no banner list,
 * so a flat position always maps to the same banner. The LayoutHelper supplied by the caller
 * arranges the cells. Each cell's image height is forced to the configured value, and a tap goes
 * through AppUtils.doPageJump.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.BannerContainerBean;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 广告位分区：数据是一组组广告(BannerContainerBean)，每条广告占一格(高 height dp)，
 * 排列方式由传入的 LayoutHelper 决定(单列/两列/四列)。点击按广告类型跳转
 */
public class BannerAdapter extends BaseDelegateAdapter<BannerContainerBean> {
    /**
     * Cell image height in pixels, converted once from the dp value passed to the constructor.
     */
    private int height;

    /**
     * @param height 每格广告图的高度(dp)
     */
    public BannerAdapter(Context context, int height, int viewType, LayoutHelper layoutHelper) {
        super(context, viewType, layoutHelper);
        this.height = ScreenUtils.dpToPxInt(context, height);
    }

    @Override
    public int getItemViewType(BannerContainerBean bean, int position) {
        // Every cell uses the single view type given at construction, whatever the data.
        return mViewType;
    }

    @Override
    public int getItemViewType(int position) {
        // Overriding the position-only form as well ensures the view type is the same even where
        // the base class would look up a data item by position.
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_banner_image;
    }

    /**
     * 所有分组里的广告逐条展开，一条一格
     */
    @Override
    public int getItemCount() {
        // Counts banners, not groups. For example, groups holding 2 banners, a null list and 3
        // banners give 5 cells.
        int count = 0;
        for (BannerContainerBean bean : mDatas) {
            if (bean.getBannerBeans() != null) {
                count += bean.getBannerBeans().size();
            }
        }
        return count;
    }

    /**
     * Maps a flat cell position to a banner by subtracting each group's size until the position
     * falls inside one. With groups of 2 and 3, position 3 becomes 1 in the second group.
     * Positions past the end return null.
     */
    private HomeBanner getBanner(int position) {
        for (BannerContainerBean bean : mDatas) {
            if (bean.getBannerBeans() == null) {
                continue;
            }
            if (position < bean.getBannerBeans().size()) {
                return bean.getBannerBeans().get(position);
            }
            position -= bean.getBannerBeans().size();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final HomeBanner banner = getBanner(position);
        // An unmappable position leaves the cell unbound instead of failing.
        if (banner == null) {
            return;
        }
        ImageView imageIv = holder.getView(R.id.imageIv);
        ViewGroup.LayoutParams params = imageIv.getLayoutParams();
        // Recycled cells may hold another section's height, so the height is reset on every bind.
        params.height = height;
        imageIv.setLayoutParams(params);
        holder.setImageUrl(mContext, R.id.imageIv, StringUtil.addPrestrIf(banner.getImg_url()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.doPageJump(mContext, banner);
            }
        });
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, BannerContainerBean bean, int position) {
        // 按广告逐条绑定，见 onBindViewHolder(holder, position)
    }
}
