/*
 * Keeps an internal item list, inflates each row from the layout id returned for its view type and
 * wraps it in a BaseViewHolder. On every bind it wires the row click and any registered child-view
 * clicks to listeners that receive the item bound at that moment, then calls onBindLayoutItem.
 * Each mutator changes the list and calls notifyDataSetChanged, except update, which refreshes a
 * single row.
 */
package com.solbevel.newmaterial.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 通用 Adapter：子类给出布局 onCreateLayoutItem 和绑定 onBindLayoutItem。
 * 本身也是 vlayout 的 DelegateAdapter.Adapter（默认 LinearLayoutHelper），普通 LayoutManager 下照常使用
 */
public abstract class BaseRecyclerAdapter<T> extends DelegateAdapter.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected LayoutHelper mLayoutHelper;
    private List<T> mDatas = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;
    private OnItemChildClickListener<T> mOnItemChildClickListener;
    private int[] mChildIds;

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
    }

    public abstract int onCreateLayoutItem(int viewType);

    public abstract void onBindLayoutItem(BaseViewHolder holder, T data, int position);

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Created lazily so a helper preset by BaseVlayoutAdapter's constructor is kept; otherwise
        // rows stack linearly.
        if (mLayoutHelper == null) {
            mLayoutHelper = new LinearLayoutHelper();
        }
        return mLayoutHelper;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(onCreateLayoutItem(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final T data = mDatas.get(position);
        // Listeners are replaced on each bind because holders are recycled; the captured data is
        // the item at this position now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, holder, data);
                }
            }
        });
        // Child ids only take effect after setOnItemChildClickListener, whose notifyDataSetChanged
        // rebinds visible rows to attach them.
        if (mChildIds != null) {
            for (int id : mChildIds) {
                holder.setOnClickListener(id, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemChildClickListener.onClick(v, holder, data);
                    }
                });
            }
        }
        onBindLayoutItem(holder, data, position);
    }

    /**
     * Returns the live list, not a copy, so changing it directly needs a matching notify call to
     * refresh the RecyclerView.
     */
    public List<T> getDatas() {
        return mDatas;
    }

    public void addData(T data) {
        mDatas.add(data);
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * 刷新某一条数据所在的行
     */
    public void update(T data) {
        // indexOf matches with equals and takes the first hit. An item not in the list triggers no
        // refresh.
        int index = mDatas.indexOf(data);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * @param childIds 需要响应点击的子 View id
     */
    public void setOnItemChildClickListener(OnItemChildClickListener<T> listener, int... childIds) {
        mOnItemChildClickListener = listener;
        // Each call replaces the previous listener and id set rather than adding to them.
        mChildIds = childIds;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener<T> {
        void onClick(View view, BaseViewHolder holder, T data);
    }

    public interface OnItemChildClickListener<T> {
        boolean onClick(View view, BaseViewHolder holder, T data);
    }
}
