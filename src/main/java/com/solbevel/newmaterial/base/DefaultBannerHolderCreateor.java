/*
 * Supplies MZBannerView with page holders that each build one full-page ImageView. createView runs
 * per page view and converts the side padding from dp to pixels. onBind then picks a bundled
 * drawable or a network image for the banner and routes its click to AppUtils.doPageJump. This
 * creator passes 0, so images have no side padding.
 */
package com.solbevel.newmaterial.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

/**
 * 广告轮播(MZBannerView)页：整页显示广告图，点击按广告类型跳转
 */
public class DefaultBannerHolderCreateor implements MZHolderCreator<DefaultBannerHolderCreateor.BannerViewHolder> {

    @Override
    public BannerViewHolder createViewHolder() {
        return new BannerViewHolder(0);
    }

    public static class BannerViewHolder implements MZViewHolder<HomeBanner> {
        private int marginDp;
        /**
         * Set in createView and reused by onBind, so createView must run first for each holder.
         */
        private ImageView imageView;

        /**
         * @param marginDp 图片左右留白(dp)
         */
        public BannerViewHolder(int marginDp) {
            this.marginDp = marginDp;
        }

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Converts dp to px: 10dp at density 3.0 gives 30px. Fractional results are truncated,
            // e.g. 10dp at density 1.33 gives 13.
            int margin = (int) (marginDp * context.getResources().getDisplayMetrics().density);
            imageView.setPadding(margin, 0, margin, 0);
            return imageView;
        }

        @Override
        public void onBind(final Context context, int position, final HomeBanner banner) {
            // img_src 为本地图片，否则加载网络图片
            if (banner.getImg_src() != 0) {
                imageView.setImageResource(banner.getImg_src());
            } else {
                Glide.with(context).load(StringUtil.addPrestrIf(banner.getImg_url())).into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.doPageJump(context, banner);
                }
            });
        }
    }
}
