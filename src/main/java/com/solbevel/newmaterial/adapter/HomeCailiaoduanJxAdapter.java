/*
 * Fills one fixed layout from a BannerContainerBean. The first three banners go into three image
 * slots, and tapping a slot opens its banner through AppUtils.doPageJump. A fourth entry reveals a
 * live block with an animated GIF and its title. The caller passes in the LayoutHelper instead of
 * it being built here.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.BannerContainerBean;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.utils.AppUtils;

import java.util.List;

public class HomeCailiaoduanJxAdapter extends BaseDelegateAdapter<BannerContainerBean> {

    public HomeCailiaoduanJxAdapter(Context context, int type, LayoutHelper layoutHelper) {
        super(context, type, layoutHelper);
    }

    @Override
    public int getItemViewType(BannerContainerBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_jx_home;
    }


    @Override
    public void onBindHolder(BaseViewHolder holder, BannerContainerBean bean, int position) {
        // getBannerBeans must not return null. An empty list binds nothing, and only indices 0 to
        // 3 are read, so any entries after the fourth are ignored.
        final List<HomeBanner> bannerBeans = bean.getBannerBeans();
        for (int i = 0; i < bannerBeans.size(); i++) {
            if (i == 0) {
                // The URLs are used as given, without the StringUtil.addPrestrIf step that the
                // other adapters apply.
                holder.setImageUrl(mContext, R.id.bannerOneIv, bannerBeans.get(i).getImg_url());
                holder.setOnClickListener(R.id.bannerOneIv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener captures the final list and a fixed index, so a click
                        // reads that entry from the list as it was bound.
                        AppUtils.doPageJump(mContext, bannerBeans.get(0));
                    }
                });

            } else if (i == 1) {
                holder.setImageUrl(mContext, R.id.bannerTwoIv, bannerBeans.get(i).getImg_url());
                holder.setOnClickListener(R.id.bannerTwoIv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.doPageJump(mContext, bannerBeans.get(1));
                    }
                });

            } else if (i == 2) {
                holder.setImageUrl(mContext, R.id.bannerThreeIv, bannerBeans.get(i).getImg_url());
                holder.setOnClickListener(R.id.bannerThreeIv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.doPageJump(mContext, bannerBeans.get(2));
                    }
                });
            } else if (i == 3) {

                // The fourth entry supplies only the title and its image URL is not used. The GIF
                // is a bundled drawable loaded through Glide's asGif.
                holder.setVisiable(R.id.ziboHotLl, true);
                Glide.with(mContext).asGif().load(R.drawable.live_zhibo).into((ImageView) holder.getView(R.id.gifView));
                String title = bannerBeans.get(i).getTitle();

                holder.setText(R.id.ziboTitleTv, "正在直播：" + title);
            }
        }

    }
}
