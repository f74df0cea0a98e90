/*
 * Generic RecyclerView adapter base used by the image picker grid. It owns the data list, inflates
 * the layout the subclass names for each view type, and delegates binding to onBindHolder. Before
 * delegating, it wires a whole-cell click that reports the bound item to an optional listener.
 * Every data change calls notifyDataSetChanged, so the whole grid is redrawn rather than
 * individual cells animated.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevel.newmaterial.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图九宫格的 RecyclerView Adapter 基类：子类给出布局 getLayoutId 和绑定 onBindHolder，
 * 整格点击回调 OnItemClickListener(点到的那一项)
 */
public abstract class BaseAdapterForImgSelect<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();
    protected OnItemClickListener<T> onItemClickListener;

    public BaseAdapterForImgSelect(Context context) {
        mContext = context;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void onBindHolder(BaseViewHolder holder, T t, int position);

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent but not attached to it, which the RecyclerView
        // requires.
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The item is captured when the cell is bound, so the click reports the item this cell
        // currently shows, even after recycling.
        final T bean = mDatas.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional. It may also be set or replaced after cells are bound,
                // because it is read at click time.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, bean);
                }
            }
        });
        // Called after the cell click is installed, so a subclass can replace the itemView click
        // inside onBindHolder if it needs to.
        onBindHolder(holder, bean, position);
    }

    /**
     * Returns the live list. Changing it directly needs a notify call from the caller before the
     * grid reflects it.
     */
    public List<T> getDatas() {
        return mDatas;
    }

    public void addData(T t) {
        mDatas.add(t);
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        // A null list adds nothing but still triggers a redraw.
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View v, T t);
    }
}
