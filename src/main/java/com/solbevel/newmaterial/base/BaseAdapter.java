/*
 * Generic ListView adapter over an internal list. getView asks the subclass for a ViewHolder
 * through onCreateViewHolder, binds the item with onBindViewHolder and returns the holder's
 * convertView. addData and clear change the list and refresh the view.
 */
package com.solbevel.newmaterial.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 通用 Adapter：子类用 ViewHolder.get 创建/复用行视图并绑定数据
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context mContext;
    /**
     * Starts empty and is never replaced; getDatas returns this same list, so edits made through
     * it need a notifyDataSetChanged from the caller.
     */
    protected List<T> mDatas = new ArrayList<>();

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public abstract ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position);

    public abstract void onBindViewHolder(ViewHolder holder, T t, int position);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The subclass gets convertView so it can reuse a recycled row instead of inflating a new
        // one.
        ViewHolder holder = onCreateViewHolder(convertView, parent, position);
        onBindViewHolder(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void addData(List<T> list) {
        // Appends to the end; a null list throws NullPointerException.
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
