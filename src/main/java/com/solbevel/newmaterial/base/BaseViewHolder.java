/*
 * Wraps one RecyclerView row and memoizes findViewById results per view id in a SparseArray, so
 * repeated setter calls during binding search the hierarchy once per id. Every setter resolves its
 * view through getView and returns the holder, allowing calls such as setText(...).setGone(...) in
 * one chain.
 */
package com.solbevel.newmaterial.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * RecyclerView 通用 ViewHolder，setXxx 方法可链式调用
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // The generic return is an unchecked cast. Asking for a TextView on an id that holds
        // another type fails with ClassCastException where the result is used.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // If the id is absent, null is stored, and the next call simply searches again.
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public BaseViewHolder setImageUrl(Context context, int viewId, String url) {
        ImageView iv = getView(viewId);
        // Glide loads asynchronously, so the image appears after binding returns.
        Glide.with(context).load(url).into(iv);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    /**
     * @param gone true 隐藏(GONE)，false 显示
     */
    public BaseViewHolder setGone(int viewId, boolean gone) {
        getView(viewId).setVisibility(gone ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * @param visible true 显示，false 不可见(INVISIBLE，仍占位)
     */
    public BaseViewHolder setVisiable(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setEnable(int viewId, boolean enable) {
        getView(viewId).setEnabled(enable);
        return this;
    }

    public BaseViewHolder setSelect(int viewId, boolean select) {
        getView(viewId).setSelected(select);
        return this;
    }

    public BaseViewHolder setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    /**
     * 按宽度和宽高比设置 View 的高度
     */
    public BaseViewHolder setViewHeightByWidth(int viewId, int width, float ratio) {
        View view = getView(viewId);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Height = width / ratio, truncated: width 720 with ratio 1.5 gives 480; width 100 with
        // ratio 3 gives 33. Width is a pixel value the caller supplies.
        params.height = (int) (width / ratio);
        view.setLayoutParams(params);
        return this;
    }
}
