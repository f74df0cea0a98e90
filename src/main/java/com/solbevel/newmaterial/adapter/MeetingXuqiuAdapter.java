/*
 * Shows each MeetingXuqiuBean as a title above a nested vertical RecyclerView of its options. The
 * options are drawn by MeetingXuqiuChildAdapter, in single- or multi-choice mode as isSingle()
 * says.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.MeetingXuqiuBean;

public class MeetingXuqiuAdapter extends BaseDelegateAdapter<MeetingXuqiuBean> {
    public MeetingXuqiuAdapter(Context context, LinearLayoutHelper helper) {
        super(context, helper);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_meeting_xuqiu_title;
    }

    @Override
    public int getItemViewType(MeetingXuqiuBean itemBean,int position) {
        // Every item gets mViewType from the base class, so all rows share one layout.
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, MeetingXuqiuBean itemBean, int position) {
        holder.setText(R.id.titleTv,itemBean.getTitle());
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        // Each bind makes a new layout manager and child adapter, filled from the bean's
        // getList(), so a recycled row shows only the current bean's options.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        MeetingXuqiuChildAdapter childAdapter = new MeetingXuqiuChildAdapter(mContext,itemBean.isSingle());
        childAdapter.addData(itemBean.getList());
        recyclerView.setAdapter(childAdapter);
    }
}
