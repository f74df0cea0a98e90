/*
 * Shows the empty share-reward prompt in the shared tip layout with a visible "去选课" button. The
 * button's click is wrapped in ChildClick together with the bound item.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;

/**
 * 学习中心：还没有分享赚赏金记录时的提示，“去选课”(tvXuanke)交给 onChildViewClickLisenter
 */
public class CailiaoDaxueXuankeTip2Adapter extends BaseDelegateAdapter<Object> {

    public CailiaoDaxueXuankeTip2Adapter(Context context, int viewType, LayoutHelper layoutHelper) {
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
        // The button has to be made visible explicitly, because the same tip layout is used by the
        // no-data adapter with the button hidden; the click carries the bound item o.
        holder.setText(R.id.tipTv, "还没有分享赚赏金的记录，选一门课程分享给好友，好友购买即可获得赏金")
                .setText(R.id.tvXuanke, "去选课")
                .setGone(R.id.tvXuanke, false)
                .setOnClickListener(R.id.tvXuanke, new ChildClick(o));
    }
}
