/*
 * Binds one HomeTitleBean into a section header row for a vlayout delegate list. The row shows a
 * colored left title and then either a refresh button or a colored right title, and both forward
 * the clicked view and bean to onChildViewClickLisenter. setThemeType decides whether the tip
 * shows on later binds.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.HomeTitleBean;
import com.solbevel.newmaterial.utils.ScreenUtils;

/**
 * 首页标题Adapter
 */
public class HomeTitleAlphaAdapter extends BaseDelegateAdapter<HomeTitleBean> {

    public HomeTitleAlphaAdapter(Context context, int viewType) {
        super(context, viewType);
    }

    public static final int TYPE_ZHUANJIA = 1;

    /**
     * Starts at 0, so the tip stays hidden until setThemeType(TYPE_ZHUANJIA) is called.
     */
    private int mType;

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_home_adapter_title;
    }

    @Override
    public int getItemViewType(HomeTitleBean model, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final HomeTitleBean bean, int position) {
        // Color.parseColor throws IllegalArgumentException if the color string is not a recognized
        // format such as "#333333".
        holder.setText(R.id.leftTv, bean.getLeftTitle())
                .setTextColor(R.id.leftTv, Color.parseColor(bean.getLeftColor()));
        
        // Refresh rows show the refresh area and leave rightTv unbound; other rows hide it and
        // bind the right title instead.
        if(bean.isRefresh()){
            holder.setGone(R.id.refreshLl,false);
            holder.setOnClickListener(R.id.refreshLl, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onChildViewClickLisenter != null){
                        onChildViewClickLisenter.onChildViewClick(view, bean);
                        // The spin starts only when a listener is set, because it sits inside the
                        // null check.
                        Animation rotateAnim= AnimationUtils.loadAnimation(mContext,R.anim.rerota_three);//加载动画文件；
                        view.findViewById(R.id.imageIv).startAnimation(rotateAnim);
                    }

                }
            });
        }else {
            holder.setGone(R.id.refreshLl,true);
            holder.setText(R.id.rightTv, bean.getRightTitle())
                    .setTextColor(R.id.rightTv, Color.parseColor(bean.getRightColor()))
                    .setOnClickListener(R.id.rightTv, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(onChildViewClickLisenter != null){
                                onChildViewClickLisenter.onChildViewClick(view, bean);
                            }
                        }
                    });
        }

        // Hides the tip before the type test so that a reused holder does not keep a tip from an
        // earlier bind.
        holder.setGone(R.id.tipTv, true);
        if (mType == TYPE_ZHUANJIA) {
            holder.setGone(R.id.tipTv, false);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // 10dp is converted to pixels once and used as both the top margin and the left and right
        // padding.
        int margin = ScreenUtils.dpToPxInt(mContext, 10);
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setMargin(0, margin, 0, 0);
        linearLayoutHelper.setPadding(margin, 0, margin, 0);
        return linearLayoutHelper;
    }

    public void setThemeType(int type) {
        mType = type;
    }

}
