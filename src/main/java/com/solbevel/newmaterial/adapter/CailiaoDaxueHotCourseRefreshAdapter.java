/*
 * Binds one row per HomeTitleBean: a left title in the bean's own color and, when the bean allows
 * refreshing, a refresh area. A tap on that area hands the bean to onChildViewClickLisenter and
 * then spins the refresh icon once.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.HomeTitleBean;
import com.solbevel.newmaterial.utils.ScreenUtils;

/**
 * 课程列表下方的“换一批”行：左侧标题，点 refreshLl 交给 onChildViewClickLisenter 并转动刷新图标
 */
public class CailiaoDaxueHotCourseRefreshAdapter extends BaseDelegateAdapter<HomeTitleBean> {

    public CailiaoDaxueHotCourseRefreshAdapter(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public int getItemViewType(HomeTitleBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_hot_course_refresh;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int padding = ScreenUtils.dpToPxInt(mContext, 10);
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setPadding(padding, 0, padding, 0);
        helper.setBgColor(Color.WHITE);
        return helper;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final HomeTitleBean bean, int position) {
        // getLeftColor must be a string that Color.parseColor accepts, such as #333333; anything
        // else throws while binding.
        holder.setText(R.id.leftTv, bean.getLeftTitle())
                .setTextColor(R.id.leftTv, Color.parseColor(bean.getLeftColor()))
                .setGone(R.id.refreshLl, !bean.isRefresh());
        // refreshLl is hidden when isRefresh is false, but its listener is still attached.
        holder.setOnClickListener(R.id.refreshLl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered the tap does nothing, and the icon does not spin
                // either.
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(v, bean);
                    // v is refreshLl itself, so imageIv is looked up inside it; the spin starts
                    // after the listener has run.
                    v.findViewById(R.id.imageIv).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.rerota_three));
                }
            }
        });
    }
}
