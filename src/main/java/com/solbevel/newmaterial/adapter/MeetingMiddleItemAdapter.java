/*
 * Binds one static row from item_meeting_middle with two tappable areas, fabuRl and helpRl.
 * Neither area acts by itself: each forwards the tap and the bound object to
 * onChildViewClickLisenter. The receiver tells the two apart by the clicked view's id.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;

public class MeetingMiddleItemAdapter extends BaseDelegateAdapter<Object> {

    public MeetingMiddleItemAdapter(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public int getItemViewType(Object bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final Object bean, int position) {
        // bean is final so that both anonymous listeners can capture it.
        holder.setOnClickListener(R.id.fabuRl, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, the tap is ignored.
                if(onChildViewClickLisenter != null){
                    onChildViewClickLisenter.onChildViewClick(view,bean);
                }
            }
        });

        holder.setOnClickListener(R.id.helpRl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onChildViewClickLisenter != null){
                    onChildViewClickLisenter.onChildViewClick(v,bean);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_meeting_middle;
    }
}
