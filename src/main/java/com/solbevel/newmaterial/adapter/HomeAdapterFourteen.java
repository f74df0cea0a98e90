/*
 * Shows a vertical list of industry research items nested inside one home section. On every bind,
 * onBindHolder gives the inner RecyclerView a new layout manager and a new
 * IndustryResearchAdapter, fills it from the YanbaoContainer list and handles taps by opening
 * CommonWebViewActivity for the tapped item. The shared mItemDecoration field spaces the inner
 * rows.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.activity.CommonWebViewActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.IndustryResearch;
import com.solbevel.newmaterial.bean.YanbaoContainer;
import com.solbevel.newmaterial.utils.ScreenUtils;

public class HomeAdapterFourteen extends BaseDelegateAdapter<YanbaoContainer> {
    /**
     * A single decoration instance kept for the adapter's lifetime, so each bind can remove and
     * re-add the same object.
     */
    private final RecyclerView.ItemDecoration mItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Adds 2 below every inner row; the value is set straight into the Rect in pixels,
            // with no dp conversion.
            outRect.bottom = 2;
        }
    };

    public HomeAdapterFourteen(Context mContext, int mViewType) {
        super(mContext, mViewType);
    }

    @Override
    public int getItemViewType(YanbaoContainer entity, int pos) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, YanbaoContainer bean, int position) {
        RecyclerView mRecyclerView = holder.getView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Removing before adding keeps a recycled holder's RecyclerView from holding two copies of
        // this decoration, which would put 4 pixels under each row instead of 2.
        mRecyclerView.removeItemDecoration(mItemDecoration);
        mRecyclerView.addItemDecoration(mItemDecoration);
        IndustryResearchAdapter adapter = new IndustryResearchAdapter(mContext);
        adapter.setOnItemClickListener(new OnItemClickListener<IndustryResearch>() {
            @Override
            public void onItemClick(View view, IndustryResearch data) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                // The numeric id becomes a String through concatenation and goes under "keyId",
                // beside a fixed "title" extra.
                intent.putExtra("keyId", "" + data.getId());
                intent.putExtra("title", "研报详情");
                mContext.startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(adapter);
        // The adapter is attached first and filled afterwards from the container's list.
        adapter.addData(bean.getList());
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int margin = ScreenUtils.dpToPxInt(mContext, 5);
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // Padding is 5dp left and right, none on top and 15dp at the bottom.
        linearLayoutHelper.setPadding(margin, 0, margin, ScreenUtils.dpToPxInt(mContext, 15));
        linearLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
        return linearLayoutHelper;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_home_adapter_yanbao;
    }
}
