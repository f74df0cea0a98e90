/*
 * Binds a refresh row. Tapping it passes the row's item to the inherited onItemClickListener, then
 * plays the rerota_three animation on imageIv. Every position uses the view type given to the
 * constructor.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;

public class RefreshItemAdapter extends BaseDelegateAdapter<Object> {

    public RefreshItemAdapter(Context context,int testAdapterViewType) {
        super(context,testAdapterViewType);
    }

    @Override
    public int getItemViewType(Object o, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return  R.layout.item_refresh;
    }

    @Override
    public void onBindHolder(final BaseViewHolder holder, final Object bean, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //接口回调
                if (onItemClickListener != null) {
                    // The animation starts only when a listener is set, and after the callback has
                    // run.
                    onItemClickListener.onItemClick(view, bean);
                    holder.getView(R.id.imageIv).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.rerota_three));
                }
            }
        });
    }
}
