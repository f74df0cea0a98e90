/*
 * Shows image cells from HomeBanner beans in a vlayout list. Type 0 means a local drawable and has
 * no click action. Any other type loads a URL and jumps through AppUtils.doPageJump with the whole
 * bean.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.utils.AppUtils;

public class VImageAdapter extends BaseDelegateAdapter<HomeBanner> {

    public VImageAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public VImageAdapter(Context context, int viewType, LayoutHelper helper) {
        super(context, viewType, helper);
    }

    @Override
    public int getItemViewType(HomeBanner bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final HomeBanner bean, int position) {
        //图片地址是本地
        if(bean.getType() == 0){
            // For local images, getArticle_id is passed to setImageResource, so it must hold a
            // drawable resource id.
            holder.setImageResource(R.id.iv_img, bean.getArticle_id());
        }else {
            holder.setImageUrl(mContext, R.id.iv_img, bean.getImg_url());
            //点击跳转
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole bean is passed, so doPageJump decides the target from the bean's
                    // own fields.
                    AppUtils.doPageJump(mContext,bean);
                }
            });
        }
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_vimg;
    }
}
