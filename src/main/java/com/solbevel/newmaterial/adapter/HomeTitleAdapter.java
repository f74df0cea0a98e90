/*
 * Draws a section header row from a HomeTitleBean. The row has a coloured left title, plus either
 * a refresh control whose icon spins on tap or a coloured right title link. Clicks are passed to
 * onChildViewClickLisenter together with the bean. The caller either supplies the layout helper or
 * it is built once on first request, and setThemeType turns on an extra tip line.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.HomeTitleBean;
import com.solbevel.newmaterial.utils.ScreenUtils;

public class HomeTitleAdapter extends BaseDelegateAdapter<HomeTitleBean> {

    /**
     * Holds the helper the caller supplied, or the one onCreateLayoutHelper builds and keeps when
     * none was given.
     */
    private BaseLayoutHelper helper;

    public HomeTitleAdapter(Context context, int type) {
        super(context, type);
    }

    public HomeTitleAdapter(Context context, int type, BaseLayoutHelper helper) {
        super(context, type);
        this.helper = helper;
    }

    /**
     * Set through setThemeType; only TYPE_ZHUANJIA changes how rows are bound.
     */
    private int mType;
    public static final int TYPE_ZHUANJIA = 1;

    @Override
    public int getItemViewType(HomeTitleBean homeImageBean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_home_adapter_title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The helper is built lazily once and stored, so repeated calls return the same instance.
        // It has a white background, a 7 dp top margin and 10 dp padding on each side.
        if (helper == null) {

            int padding = ScreenUtils.dpToPxInt(mContext, 10);
            int top = ScreenUtils.dpToPxInt(mContext,7);
            LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
            linearLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
            linearLayoutHelper.setMargin(0,top,0,0);
            linearLayoutHelper.setPadding(padding, 0, padding, 0);
            helper = linearLayoutHelper;
        }
        return helper;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final HomeTitleBean bean, int position) {
        // getLeftColor must return a string that Color.parseColor accepts, such as "#333333";
        // otherwise the call throws.
        holder.setText(R.id.leftTv, bean.getLeftTitle())
                .setTextColor(R.id.leftTv, Color.parseColor(bean.getLeftColor()));

        if (bean.isRefresh()) {
            holder.setGone(R.id.refreshLl, false);
            holder.setOnClickListener(R.id.refreshLl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spin runs only when a listener is set. The icon is looked up inside the
                    // clicked refreshLl, not in the whole row.
                    if (onChildViewClickLisenter != null) {
                        onChildViewClickLisenter.onChildViewClick(v, bean);
                        View imageView = v.findViewById(R.id.imageIv);
                        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.rerota_three);
                        imageView.startAnimation(animation);
                    }
                }
            });
        } else {
            holder.setGone(R.id.refreshLl,true);
            // getRightColor has to meet the same colour-string rule.
            holder.setText(R.id.rightTv, bean.getRightTitle())
                    .setTextColor(R.id.rightTv, Color.parseColor(bean.getRightColor()))
                    .setOnClickListener(R.id.rightTv, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onChildViewClickLisenter != null) {
                                onChildViewClickLisenter.onChildViewClick(v, bean);
                            }
                        }
                    });

        }


        // The tip is hidden first so that a reused row does not keep it from an earlier bind; only
        // TYPE_ZHUANJIA shows it again.
        holder.setGone(R.id.tipTv, true);

        if (mType == TYPE_ZHUANJIA) {
            holder.setGone(R.id.tipTv, false);
        }
    }


    public void setThemeType(int type) {
        this.mType = type;
    }

}
