/*
 * Inflates each row from the layout id a subclass returns for its view type and wraps it in a
 * ViewHolderRecycleBase. Before handing the row to onBindLayoutItem, each bind records the current
 * position in the holder so its click forwarding reports the right index.
 */
package com.solbevel.newmaterial.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView Adapter 基类：子类给出布局 onCreateLayoutItem 和绑定 onBindLayoutItem
 */
public abstract class RecycleBaseAdapter2<T> extends RecyclerView.Adapter<ViewHolderRecycleBase> {
    protected Context mContext;
    private List<T> mDatas = new ArrayList<>();

    public RecycleBaseAdapter2(Context context) {
        mContext = context;
    }

    public abstract int onCreateLayoutItem(int viewType);

    public abstract void onBindLayoutItem(ViewHolderRecycleBase holder, T item, int position);

    @Override
    public ViewHolderRecycleBase onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderRecycleBase(LayoutInflater.from(mContext).inflate(onCreateLayoutItem(viewType), parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolderRecycleBase holder, int position) {
        // Must be refreshed on every bind; otherwise recycled holders would report the position of
        // the item they showed before.
        holder.setmPosition(position);
        onBindLayoutItem(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Live list; edits made through it bypass notifyDataSetChanged.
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
