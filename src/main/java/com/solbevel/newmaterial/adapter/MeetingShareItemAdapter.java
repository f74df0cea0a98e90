/*
 * Binds one AutoBannerBean as a row of up to two images, left and right, in a vlayout section with
 * the view type and layout helper given to the constructor. Each image that is shown opens its
 * banner entry's target through AppUtils.doPageJump, with the entry chosen by its index in the
 * list.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.AutoBannerBean;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.StringUtil;

public class MeetingShareItemAdapter extends BaseDelegateAdapter<AutoBannerBean> {

    public MeetingShareItemAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, viewType, layoutHelper);
    }

    @Override
    public int getItemViewType(AutoBannerBean obj, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final AutoBannerBean bean, int position) {
        // An empty banner list skips all binding. One entry fills only the left image, while two
        // or more fill both images, and entries past the second are not used.
        if(bean.getBanner().size() > 0){
            holder.setGone(R.id.imageLeftIv,false);
            // getBanner() holds HomeBanner items (an ArrayList<HomeBanner>). Each entry's
            // img_url passes through StringUtil.addPrestrIf before loading.
            holder.setImageUrl(mContext,R.id.imageLeftIv, StringUtil.addPrestrIf(bean.getBanner().get(0).getImg_url()));
            holder.setOnClickListener(R.id.imageLeftIv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener reads getBanner() again at click time, so it jumps to whatever
                    // this bean's entry 0 holds then.
                    AppUtils.doPageJump(mContext,bean.getBanner().get(0));
                }
            });

            if(bean.getBanner().size() > 1){
                // imageRightIv is made visible only here, when a second entry exists.
                holder.setGone(R.id.imageRightIv,false);
                holder.setImageUrl(mContext,R.id.imageRightIv, StringUtil.addPrestrIf(bean.getBanner().get(1).getImg_url()));
                holder.setOnClickListener(R.id.imageRightIv, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.doPageJump(mContext,bean.getBanner().get(1));
                    }
                });
            }
        }
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_share_meeting;
    }
}
