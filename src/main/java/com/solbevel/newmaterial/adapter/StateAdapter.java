/*
 * Drives a one-row status section: setState swaps the only data item for the new code and
 * refreshes, and onBindHolder maps that code to the spinner and message. Calling setState
 * repeatedly never grows the list past one item.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;

/**
 * vlayout 列表的状态行：数据未到或为空时代替数据分区显示(见 StateDelegeteAdapterUtil)。
 * 始终只有一行，内容随 setState：1 加载中，2 暂无数据，4 网络错误
 */
public class StateAdapter extends BaseDelegateAdapter<Integer> {
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 4;

    public StateAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, viewType, layoutHelper);
    }

    public void setState(int state) {
        // Clearing first keeps the list at exactly one entry; for example, loading followed by
        // error leaves only 4.
        mDatas.clear();
        mDatas.add(state);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(Integer state, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_state_adapter;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Integer state, int position) {
        // Only code 1 shows the progress bar. A null or unknown code such as 3 falls through to
        // the no-data text in the last branch.
        boolean loading = state != null && state == STATE_LOADING;
        holder.setGone(R.id.progressBar, !loading);
        if (loading) {
            holder.setText(R.id.tv_state, "加载中...");
        } else if (state != null && state == STATE_ERROR) {
            holder.setText(R.id.tv_state, "网络错误，请稍后重试");
        } else {
            holder.setText(R.id.tv_state, "暂无数据");
        }
    }
}
