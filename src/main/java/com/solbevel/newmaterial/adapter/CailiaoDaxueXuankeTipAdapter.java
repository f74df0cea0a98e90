/*
 * Shows the prompt for users without purchased courses in the shared tip layout, with a visible
 * "去选课" button whose click is wrapped in ChildClick together with the bound item.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;

/**
 * 学习中心：还没有已购课程时的提示，“去选课”(tvXuanke)交给 onChildViewClickLisenter
 */
public class CailiaoDaxueXuankeTipAdapter extends BaseDelegateAdapter<Object> {

    public CailiaoDaxueXuankeTipAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, viewType, layoutHelper);
    }

    @Override
    public int getItemViewType(Object o, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_xuanke_tip;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object o, int position) {
        // As in the other prompt, the button is made visible explicitly because the no-data
        // adapter hides it in the same layout; only the tip text differs.
        holder.setText(R.id.tipTv, "您还没有购买课程，快去挑选感兴趣的课程吧")
                .setText(R.id.tvXuanke, "去选课")
                .setGone(R.id.tvXuanke, false)
                .setOnClickListener(R.id.tvXuanke, new ChildClick(o));
    }
}
