/*
 * Row holder for the two older adapters. It memoizes child views by id, offers chainable setters
 * for text, images, visibility, enabled state and click listeners, and can report row clicks by
 * position. RecycleBaseAdapter2 stores the bound position through setmPosition, and onClick
 * forwards that stored number to the listener set with setOnItemClickListener.
 */
package com.solbevel.newmaterial.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solbevel.newmaterial.utils.OnRecyclerViewItemClickListener;

/**
 * RecycleBaseAdapter / RecycleBaseAdapter2 用的 ViewHolder，setXxx 方法可链式调用
 */
public class ViewHolderRecycleBase extends RecyclerView.ViewHolder implements View.OnClickListener {
    private SparseArray<View> mViews = new SparseArray<>();
    /**
     * Only as current as the last setmPosition call; it is not read from the RecyclerView.
     */
    private int mPosition;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public ViewHolderRecycleBase(View itemView, int viewType) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public View getConvertView() {
        return itemView;
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int position) {
        mPosition = position;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 作为整行的点击监听时，把点击转给 OnRecyclerViewItemClickListener
     */
    @Override
    public void onClick(View v) {
        // Reports the stored position, e.g. 4 for the fifth row bound, not the View that was
        // clicked.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(mPosition);
        }
    }

    public ViewHolderRecycleBase setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolderRecycleBase setImage(int viewId, String url) {
        ImageView iv = getView(viewId);
        // Universal Image Loader loads asynchronously through its shared singleton, which must be
        // initialised before use.
        ImageLoader.getInstance().displayImage(url, iv);
        return this;
    }

    /**
     * Overload for a drawable resource, which is set synchronously.
     */
    public ViewHolderRecycleBase setImage(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    /**
     * @param gone true 隐藏(GONE)，false 显示
     */
    public ViewHolderRecycleBase setGone(int viewId, boolean gone) {
        getView(viewId).setVisibility(gone ? View.GONE : View.VISIBLE);
        return this;
    }

    public ViewHolderRecycleBase setEnable(int viewId, boolean enable) {
        getView(viewId).setEnabled(enable);
        return this;
    }

    /**
     * Sets a listener on one child view; the row-level onClick above is separate.
     */
    public ViewHolderRecycleBase setOnClickListenter(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
