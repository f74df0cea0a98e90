/*
 * Shows the Clg introduction block and forwards taps on its moreTv link to the shared child-click
 * listener, together with the row's TipBean.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.TipBean;

public class ClgIntroduceAdapter extends BaseDelegateAdapter<TipBean> {
    /**
     * The view type is stored in mViewType so that getItemViewType returns it for every item.
     */
    public ClgIntroduceAdapter(Context mContext, int viewType) {
        super(mContext);
        mViewType = viewType;
    }

    @Override
    public int getItemViewType(TipBean bean, int i) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_clg_introduce;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, TipBean bean, int position) {
        // The bean is passed with the view so the listener knows which TipBean was tapped. Nothing
        // happens when no listener is set.
        holder.setOnClickListener(R.id.moreTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildViewClickLisenter!=null){
                    onChildViewClickLisenter.onChildViewClick(v,bean);
                }
            }
        });
    }
}
