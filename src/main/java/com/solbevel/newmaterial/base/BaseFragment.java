/*
 * Runs a fragment's view setup and gates data loading through loadData, so initData fires once per
 * view lifetime, either right away or at the first visible moment. onDestroyView undoes per-view
 * state (dialog, Rx subscriptions, loaded flag) so a recreated view starts fresh. The remaining
 * helpers wrap toasts, one reusable progress dialog and status-bar padding around the attached
 * activity.
 */
package com.solbevel.newmaterial.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solbevel.newmaterial.utils.StatusBarUtil;
import com.solbevel.newmaterial.utils.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Fragment 基类：子类在 onCreateView 给出视图，之后依次调用 initView、bindEvent、initData。
 * setLazyMode 返回 true 时，initData 延迟到 Fragment 第一次对用户可见(ViewPager 中选中)时调用
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mContext;
    protected View mView;
    private boolean dataLoaded;
    private ProgressDialog progressDialog;
    private CompositeDisposable compositeDisposable;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        initView(mView);
        bindEvent(mView);
        // Non-lazy fragments load immediately. Lazy ones load here only if already visible, e.g.
        // the page a ViewPager shows first; otherwise setUserVisibleHint loads them later.
        if (!setLazyMode() || getUserVisibleHint()) {
            loadData();
        }
    }

    protected abstract void initView(View view);

    protected abstract void bindEvent(View view);

    protected abstract void initData();

    /**
     * @return true 懒加载：可见时才加载数据
     */
    public boolean setLazyMode() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists. Skipping the load then is fine because
        // onViewCreated re-checks getUserVisibleHint.
        if (isVisibleToUser && mView != null) {
            loadData();
        }
    }

    private void loadData() {
        if (!dataLoaded) {
            dataLoaded = true;
            initData();
        }
    }

    /**
     * 已存在的 Fragment 再次显示时(TabFragmentUtil)传入新的参数
     */
    public void onRefresh(Bundle bundle) {
        // Merges into the existing arguments only, so a fragment created without arguments ignores
        // the bundle.
        if (bundle != null && getArguments() != null) {
            getArguments().putAll(bundle);
        }
    }

    /**
     * 根视图顶部留出状态栏高度
     */
    public void setPaddingSmart() {
        StatusBarUtil.setPaddingSmart(mContext, mView);
    }

    public void showToast(String msg) {
        ToastUtil.showShort(mContext, msg);
    }

    public void showProcessDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg == null ? "正在加载..." : msg);
        progressDialog.show();
    }

    public void dismissProcessDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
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
        dismissProcessDialog();
        if (compositeDisposable != null) {
            // clear() disposes the current subscriptions but, unlike dispose(), lets add() keep
            // working if the view is recreated.
            compositeDisposable.clear();
        }
        mView = null;
        // Reset so the next onViewCreated loads data again for the new view.
        dataLoaded = false;
        super.onDestroyView();
    }
}
