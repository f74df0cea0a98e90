/*
 * Pager adapter for a banner carousel that creates one full-size ImageView per HomeBanner when the
 * pager asks for a page. It removes that view again when the page is destroyed. The view itself is
 * the page key, which is why isViewFromObject compares by identity. Each image loads through Glide
 * from either a drawable resource or a URL, optionally with rounded corners, and a tap hands the
 * banner to AppUtils.doPageJump.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.online.material.R;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * AutoViewPager 的广告页：每页一张广告图，点击按广告类型跳转(AppUtils.doPageJump)。
 * radiusDp 大于 0 时图片带圆角
 */
public class AutoBannerAdapter extends PagerAdapter {
    private Context mContext;
    private List<HomeBanner> mBanners = new ArrayList<>();
    /**
     * Corner radius already converted from dp to pixels. A value of 0, the default from the
     * two-argument constructor, means square corners.
     */
    private int radiusPx;

    public AutoBannerAdapter(Context context, List<HomeBanner> banners) {
        this(context, banners, 0);
    }

    /**
     * @param radiusDp 图片圆角(dp)
     */
    public AutoBannerAdapter(Context context, List<HomeBanner> banners, int radiusDp) {
        mContext = context;
        if (banners != null) {
            // The banners are copied into this adapter's own list, so the page count does not
            // follow later changes to the caller's list. A null list gives zero pages.
            mBanners.addAll(banners);
        }
        radiusPx = ScreenUtils.dpToPxInt(context, radiusDp);
    }

    @Override
    public int getCount() {
        return mBanners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself, so the key and the view are the same
        // object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final HomeBanner banner = mBanners.get(position);
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Every load, rounded or not, falls back to default_img when it fails.
        RequestOptions options = RequestOptions.errorOf(R.drawable.default_img);
        if (radiusPx > 0) {
            // CenterCrop is listed explicitly because explicit transforms replace the cropping
            // implied by the view's scale type. The corners are then rounded on the
            // already-cropped image, so they stay visible.
            options = options.transforms(new CenterCrop(), new RoundedCorners(radiusPx));
        }
        // img_src 为本地图片，否则加载网络图片
        if (banner.getImg_src() != 0) {
            Glide.with(mContext).load(banner.getImg_src()).apply(options).into(imageView);
        } else {
            // The URL is passed through StringUtil.addPrestrIf before loading.
            Glide.with(mContext).load(StringUtil.addPrestrIf(banner.getImg_url())).apply(options).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner captured for this page decides where the tap leads.
                AppUtils.doPageJump(mContext, banner);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view created for this page, which is the object instantiateItem
        // returned.
        container.removeView((View) object);
    }
}
