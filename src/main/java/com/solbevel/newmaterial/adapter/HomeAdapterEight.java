/*
 * Renders one home-page section as a single item holding a vertical RecyclerView of meetings,
 * filled by a new HomeMeetingAdapter on each bind. The outer layout is a linear helper with a
 * white background and 10dp padding on the left, right and bottom. A flag on the adapter keeps the
 * divider decoration from being added more than once.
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
import com.solbevel.newmaterial.bean.MeetingContainerBean;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.view.endlessrecyclerview.RecycleViewDivider;

/**
 * 首页的一个会议分区(推荐会议、培训活动、供应链服务)：一个条目里嵌一个竖向会议列表，
 * 列表项用 HomeMeetingAdapter，点会议打开会议详情
 */
public class HomeAdapterEight extends BaseDelegateAdapter<MeetingContainerBean> {
    /**
     * 分隔线只加一次，避免每次绑定叠加
     */
    private boolean hasInit;

    public HomeAdapterEight(Context mContext, int mViewType) {
        super(mContext, mViewType);
    }

    @Override
    public int getItemViewType(MeetingContainerBean entity, int pos) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, MeetingContainerBean bean, int position) {
        RecyclerView mRecyclerView = holder.getView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Without this check, each rebind would add another decoration and the gaps between
        // meetings would grow. The flag lives on the adapter, so the decoration is added during
        // the first bind only.
        if (!hasInit) {
            hasInit = true;
            mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL,
                    1, R.drawable.divider_gray_10));
        }
        // 每次绑定新建列表适配器，只显示当前这组会议
        HomeMeetingAdapter adapter = new HomeMeetingAdapter(mContext, 0);
        mRecyclerView.setAdapter(adapter);
        // The adapter is attached first and then filled with this section's meetings from
        // bean.getList().
        adapter.addData(bean.getList());
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setBgColor(Color.parseColor("#ffffff"));
        // 10dp is converted to pixels for the screen's density, so a density of 3.0 gives 30px. It
        // is applied left, right and bottom, with the top left at 0.
        int margin = ScreenUtils.dpToPxInt(mContext, 10);
        layoutHelper.setPadding(margin, 0, margin, margin);
        return layoutHelper;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_home_adapter_eight;
    }
}
