/*
 * Inflates the layout id a subclass supplies, then runs initView, bindEvent and initData in that
 * order every time the view is created, with no lazy loading. The fragment is itself a click
 * listener that forwards to onClickEvent. Rx disposables added through add() are cleared when the
 * view is destroyed.
 */
package com.solbevel.newmaterial.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Fragment 基类：布局由 setContentResId 给出，创建视图后依次调用 initView、bindEvent、initData；
 * 点击事件统一交给 onClickEvent
 */
public abstract class BaseNewFragment extends Fragment implements View.OnClickListener {
    protected Activity mContext;
    protected View mView;
    protected OnUpdateListener onUpdateListener;
    private CompositeDisposable compositeDisposable;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(setContentResId(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        bindEvent();
        initData();
    }

    protected abstract int setContentResId();

    protected abstract void initView();

    protected abstract void bindEvent();

    protected abstract void initData();

    protected abstract void onClickEvent(View v);

    @Override
    public void onClick(View v) {
        // Lets subclasses pass this as the listener for any view and branch on v inside
        // onClickEvent.
        onClickEvent(v);
    }

    /**
     * 页面状态变化时通知宿主
     */
    public interface OnUpdateListener {
        void update(Object state);
    }

    /**
     * RxBus 订阅，视图销毁时取消
     */
    public void add(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    @Override
    public void onDestroyView() {
        if (compositeDisposable != null) {
            // clear() rather than dispose() keeps the container reusable for a recreated view.
            compositeDisposable.clear();
        }
        super.onDestroyView();
    }
}
