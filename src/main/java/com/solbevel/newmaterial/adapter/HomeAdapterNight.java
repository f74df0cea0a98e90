/*
 * Shows a vertical nested list of contact groups in one home section. On every bind, onBindHolder
 * gives the inner RecyclerView a new layout manager and a new ContactGroupAdapter in
 * LAYOUT_RECOMMEND mode, then fills it from the ContactContainer list. A boolean field limits the
 * divider decoration to the first bind.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.ContactContainer;
import com.solbevel.newmaterial.view.endlessrecyclerview.RecycleViewDivider;

public class HomeAdapterNight extends BaseDelegateAdapter<ContactContainer> {
    /**
     * False until the first bind and true from then on, so RecycleViewDivider is added once per
     * adapter instance and repeated binds never stack dividers.
     */
    private boolean hashInint;

    public HomeAdapterNight(Context mContext, int mViewType) {
        super(mContext, mViewType);
    }

    @Override
    public int getItemViewType(ContactContainer entity, int pos) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, ContactContainer bean, int position) {
        RecyclerView mRecyclerView = holder.getView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        if (!hashInint) {
            hashInint = true;
            // The divider is built with vertical orientation, 1 and the divider_gray_10 drawable.
            mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL,
                    1, R.drawable.divider_gray_10));
        }
        ContactGroupAdapter adapter = new ContactGroupAdapter(mContext, ContactGroupAdapter.LAYOUT_RECOMMEND);
        mRecyclerView.setAdapter(adapter);
        // The adapter is attached first and filled afterwards from the container's list.
        adapter.addData(bean.getList());
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // This section sets a white background and no padding.
        layoutHelper.setBgColor(Color.parseColor("#ffffff"));
        return layoutHelper;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_home_adapter_night;
    }
}
