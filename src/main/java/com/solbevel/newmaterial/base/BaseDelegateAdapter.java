/*
 * Base for vlayout section adapters: items live in mDatas, and each subclass gives a view type per
 * item, a layout id per type and the binding in onBindHolder. onCreateViewHolder inflates that
 * layout into a BaseViewHolder. onBindViewHolder sets the whole-row listeners bound to the row's
 * item first and then calls onBindHolder, so a subclass can still replace them. Child views report
 * taps through ChildClick, which forwards them to onChildViewClickLisenter. Every data method
 * except addDataOnly ends with notifyDataSetChanged.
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
 * vlayout 分区 Adapter 基类：子类给出布局 getLayoutId(viewType) 和绑定 onBindHolder；
 * 整行点击回调 OnItemClickListener，子 View 点击回调 OnChildViewClickLisenter
 */
public abstract class BaseDelegateAdapter<T> extends DelegateAdapter.Adapter<BaseViewHolder> {
    protected Context mContext;
    /**
     * 0 unless passed to the constructor; subclasses that return it from getItemViewType get one
     * type for the whole adapter.
     */
    protected int mViewType;
    protected List<T> mDatas = new ArrayList<>();
    /**
     * Null means onCreateLayoutHelper falls back to a LinearLayoutHelper.
     */
    private LayoutHelper mLayoutHelper;
    protected OnItemClickListener<T> onItemClickListener;
    private OnItemLongClickListener<T> onItemLongClickListener;
    protected OnChildViewClickLisenter<T> onChildViewClickLisenter;
    /**
     * 搜索关键字，子类用来高亮显示
     */
    protected String keyWord, highLightText;

    public BaseDelegateAdapter(Context context) {
        // The shorter constructors default viewType to 0 and the LayoutHelper to null.
        this(context, 0, null);
    }

    public BaseDelegateAdapter(Context context, LayoutHelper layoutHelper) {
        this(context, 0, layoutHelper);
    }

    public BaseDelegateAdapter(Context context, int viewType) {
        this(context, viewType, null);
    }

    public BaseDelegateAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        mContext = context;
        mViewType = viewType;
        mLayoutHelper = layoutHelper;
    }

    public abstract int getItemViewType(T t, int position);

    public abstract int getLayoutId(int viewType);

    public abstract void onBindHolder(BaseViewHolder holder, T t, int position);

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The default is built on the first call and stored, so later calls return the same
        // helper.
        if (mLayoutHelper == null) {
            mLayoutHelper = new LinearLayoutHelper();
        }
        return mLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Looks up the item at position and lets the subclass decide its type.
        return getItemViewType(mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final T bean = mDatas.get(position);
        // Set on every bind; the field is checked at click time, so a listener registered after
        // binding still gets taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, bean);
                }
            }
        });
        // Attached only if a listener is set when the row is bound; setting one later affects only
        // rows bound afterwards.
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongClickListener.onItemLongClick(v, bean);
                    // Returning true consumes the long press so no normal click follows.
                    return true;
                }
            });
        }
        // Runs last, so anything the subclass sets on itemView overrides the row listeners above.
        onBindHolder(holder, bean, position);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void addData(T t) {
        mDatas.add(t);
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 只添加数据不刷新，由调用方统一 notifyDataSetChanged
     */
    public void addDataOnly(T t) {
        // The view stays out of step with mDatas until the caller notifies.
        mDatas.add(t);
    }

    public void changeData(T t) {
        mDatas.clear();
        // Leaves exactly one item, t, and refreshes.
        addData(t);
    }

    public void changeData(List<T> list) {
        mDatas.clear();
        // A null list empties the section, since addData skips the add but still refreshes.
        addData(list);
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void empty() {
        // Same as clear.
        clear();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnChildViewClickLisenter(OnChildViewClickLisenter<T> onChildViewClickLisenter) {
        this.onChildViewClickLisenter = onChildViewClickLisenter;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T bean);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View view, T bean);
    }

    public interface OnChildViewClickLisenter<T> {
        void onChildViewClick(View childView, T data);
    }

    /**
     * 子 View 点击：转给 onChildViewClickLisenter
     */
    public class ChildClick implements View.OnClickListener {
        /**
         * Fixed at construction, so the listener receives the item of the row it was created for.
         */
        private T bean;

        public ChildClick(T bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // Checked at click time; with no listener set the tap is ignored.
            if (onChildViewClickLisenter != null) {
                onChildViewClickLisenter.onChildViewClick(v, bean);
            }
        }
    }
}
