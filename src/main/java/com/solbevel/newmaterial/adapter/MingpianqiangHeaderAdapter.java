/*
 * Binds the header of the card wall, which shows no data of its own and only exposes two tappable
 * areas, renzhenRl and kaitongRl.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;

/**
 * 名片墙头部
 */
public class MingpianqiangHeaderAdapter extends BaseDelegateAdapter<Object> {
    public MingpianqiangHeaderAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, viewType, layoutHelper);
    }
    @Override
    public int getItemViewType(Object bean, int pos) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final Object bean, final int pos) {
        // Both areas forward the same bean to onChildViewClickLisenter together with the tapped
        // view, so the receiver must tell them apart by the view's id. When no listener is set,
        // taps are ignored.
        holder.setOnClickListener(R.id.renzhenRl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(v, bean);
                }
            }
        });
        holder.setOnClickListener(R.id.kaitongRl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(v, bean);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int pos) {
        return R.layout.item_mingpianqiang_header;
    }
}
