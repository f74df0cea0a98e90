/*
 * Shows a vertical list of topic articles nested inside one home section. On every bind,
 * onBindHolder gives the inner RecyclerView a new layout manager and a new
 * TopicGroupArticleAdapter, then fills it from the TopicContainer list. The section itself is a
 * white linear block with bottom padding.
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
import com.solbevel.newmaterial.bean.TopicContainer;
import com.solbevel.newmaterial.utils.ScreenUtils;

public class HomeAdapterTen extends BaseDelegateAdapter<TopicContainer> {
    public HomeAdapterTen(Context mContext, int mViewType) {
        super(mContext, mViewType);
    }

    @Override
    public int getItemViewType(TopicContainer entity, int pos) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, TopicContainer bean, int position) {
        RecyclerView mRecycleView = holder.getView(R.id.recyclerView);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // A new adapter is built for each bind, so no article list carries over from the previous
        // item bound to this holder.
        TopicGroupArticleAdapter adapter = new TopicGroupArticleAdapter(mContext, false);
        mRecycleView.setAdapter(adapter);
        // The adapter is attached first and filled afterwards from the container's list.
        adapter.addData(bean.getList());
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setBgColor(Color.parseColor("#ffffff"));
        // Only the bottom gets padding, 10dp, so the inner list runs edge to edge.
        layoutHelper.setPadding(0, 0, 0, ScreenUtils.dpToPxInt(mContext, 10));
        return layoutHelper;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_home_adapter_ten;
    }
}
