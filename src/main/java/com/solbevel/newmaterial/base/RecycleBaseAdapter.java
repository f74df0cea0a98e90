/*
 * Holds a list and a LayoutInflater created from the constructor's context. Subclasses decide view
 * types, create holders and bind rows, while the shared methods change the list and refresh with
 * notifyDataSetChanged.
 */
package com.solbevel.newmaterial.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView Adapter 基类：持有数据和 LayoutInflater，ViewHolder 的创建和绑定由子类完成
 */
public abstract class RecycleBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas = new ArrayList<>();
    /**
     * 搜索关键字，子类用来高亮显示
     */
    protected String keyWord;

    public RecycleBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Returns the live list, not a copy, so direct edits need a notify call.
     */
    public List<T> getDatas() {
        return mDatas;
    }

    public void addData(List<T> list) {
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
