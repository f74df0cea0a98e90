/*
 * Turns a set of clickable views into tabs that switch fragments inside one container. Each bound
 * view id gets this object as its click listener and maps to a fragment class and an argument
 * bundle. A click that changes the selected view hides the fragment currently shown and shows the
 * one tagged with the clicked view's id, creating it by reflection on first use, all in one
 * transaction. Bind the container before any tab bound with checked=true, because that binding
 * clicks the tab immediately.
 */
package com.solbevel.newmaterial.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.solbevel.newmaterial.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 绑定底部导航按钮点击事件，并且点击时切换对应的Fragment
 * {@link #setOnTabClickLisener} 可以设置底部导航按钮选中状态改变时的操作
 * {@link #bindBundle} 绑定按钮绑定的Fragment的初始化参数
 * {@link #bindContainer} 设置Fragment所要显示在的视图container
 * {@link #bindTab} 绑定按钮与Fragment
 */

public class TabFragmentUtil implements View.OnClickListener {

    private FragmentActivity mActivity;
    /**
     * Classes are instantiated with newInstance, so each needs a public no-argument constructor
     * and must be a Fragment subclass.
     */
    private Map<Integer, Class> mIdAndClasses;
    private Map<Integer,Bundle> mIdAndBundles;
    /**
     * Keeps binding order for performClickByPosition; binding the same id twice adds it twice.
     */
    private List<Integer> mIdList;
    /**
     * Null until the first click. Only this view is compared to detect a repeated click.
     */
    private View mSelectedBottomItem;
    /**
     * Tag of the fragment now shown: the clicked view's id as a decimal string, null before the
     * first switch.
     */
    private String currentFragmentTag = null;
    private View.OnClickListener onTabClickLisener;
    /**
     * Remains 0 until bindContainer is called.
     */
    private int mContainer;

    /**
     * @param activity 底部导航按钮与Fragment所在的FragmentActivity
     */
    public TabFragmentUtil(FragmentActivity activity){
        this.mActivity = activity;
        mIdAndClasses = new HashMap<>();
        mIdAndBundles = new HashMap<>();
        mIdList = new ArrayList<>();
    }

    /**
     * @param containerId 绑定Fragment所要显示在的viewgroup的id
     */
    public TabFragmentUtil bindContainer(int containerId){
        this.mContainer = containerId;
        return this;
    }

    /**
     * @param tabId 绑定的按钮的id
     * @param fragmentClass 按钮绑定的Fragment
     */
    public TabFragmentUtil bindTab(int tabId, Class fragmentClass) {
        return bindTab(tabId,fragmentClass,false);
    }

    /**
     * @param tabId 绑定的按钮的id
     * @param fragmentClass 按钮绑定的Fragment
     * @param checked 是否设置该按钮选中
     */
    public TabFragmentUtil bindTab(int tabId, Class fragmentClass, boolean checked) {
        return bindTab(tabId,fragmentClass,null,checked);
    }

    /**
     * @param tabId 绑定的按钮的id
     * @param fragmentClass 按钮绑定的Fragment
     * @param bundle 按钮绑定的Fragment的初始化参数
     */
    public TabFragmentUtil bindTab(int tabId, Class fragmentClass,Bundle bundle) {
        return bindTab(tabId,fragmentClass,bundle,false);
    }

    /**
     * @param tabId 绑定的按钮的id
     * @param bundle 按钮绑定的Fragment的初始化参数
     */
    public TabFragmentUtil bindBundle(int tabId, Bundle bundle) {
        // Replaces any earlier bundle. A fragment not created yet receives it as arguments; an
        // existing BaseFragment gets it through onRefresh the next time its tab is shown.
        mIdAndBundles.put(tabId, bundle);
        return this;
    }

    /**
     * @param tabId 绑定的按钮的id
     * @param fragmentClass 按钮绑定的Fragment
     * @param bundle 按钮绑定的Fragment的初始化参数
     * @param checked 是否设置该按钮选中
     */
    public TabFragmentUtil bindTab(int tabId, Class fragmentClass,Bundle bundle,boolean checked) {
        // Throws NullPointerException if the id is not found in the activity's views.
        mActivity.findViewById(tabId).setOnClickListener(this);
        mIdList.add(tabId);
        mIdAndClasses.put(tabId, fragmentClass);
        mIdAndBundles.put(tabId,bundle);
        if (checked) {
            mActivity.findViewById(tabId).performClick();
        }
        return this;
    }

    /**
     * @param viewId 所要设置为点击事件的按钮的id
     */
    public TabFragmentUtil performClickByViewId(int viewId) {
        mActivity.findViewById(viewId).performClick();
        return this;
    }

    /**
     * 点击按绑定顺序排列的某个按钮
     * @param position 按钮的绑定顺序，从0开始
     */
    public TabFragmentUtil performClickByPosition(int position) {
        // Throws IndexOutOfBoundsException if position is not below the number of bindings.
        mActivity.findViewById(mIdList.get(position)).performClick();
        return this;
    }

    /**
     * 若选中的改变，则改变Fragment界面
     */
    @Override
    public void onClick(View v) {
        if (onSelectedChange(v)) {
            changeFragmentState(v);
        }
    }

    /**
     * @return 是否成功改变了选中
     */
    private boolean onSelectedChange(View currentBottomItem) {
        // Clicking the tab that is already selected returns false, so no transaction runs and
        // onTabClickLisener is not called.
        if (currentBottomItem == mSelectedBottomItem) {
            return false;
        }
        if (mSelectedBottomItem != null) {
            mSelectedBottomItem.setSelected(false);
        }
        currentBottomItem.setSelected(true);
        mSelectedBottomItem = currentBottomItem;
        return true;
    }

    //改变Fragment
    private void changeFragmentState(View v) {
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        // Hiding and showing go into the same transaction, so after the commit only the new
        // fragment is visible.
        hideFragmentByTag(transaction, currentFragmentTag);
        showTabFragment(transaction, v);
    }

    //显示对应的Fragment
    private void showTabFragment(FragmentTransaction transaction, View v) {
        currentFragmentTag = "" + v.getId();
        Fragment fragment = mActivity.getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
        if (fragment != null) {
            // A fragment found again is only shown; BaseFragment instances are also refreshed with
            // the bundle currently bound to that id.
            transaction.show(fragment).commit();
            if(fragment instanceof BaseFragment){
                Bundle bundle = mIdAndBundles.get(v.getId());
                ((BaseFragment) fragment).onRefresh(bundle);
            }
        } else {    //若不存在该Fragment实例，则创建该Fragment，并commit
            try {
                // An unbound id gives null here, and this throws. That exception, or any other
                // raised while creating the fragment, is caught and printed, and the transaction
                // is never committed.
                fragment = (Fragment) mIdAndClasses.get(v.getId()).newInstance();
                fragment.setArguments(mIdAndBundles.get(v.getId()));
                transaction.add(mContainer, fragment, currentFragmentTag).show(fragment).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after every selection change, including one where fragment creation failed.
        if(onTabClickLisener!=null){
            onTabClickLisener.onClick(v);
        }
    }

    //隐藏当前的Fragment
    private void hideFragmentByTag(FragmentTransaction transaction, String fragmentTag) {
        if (fragmentTag != null) {
            Fragment fragment = mActivity.getSupportFragmentManager().findFragmentByTag(fragmentTag);
            if (fragment != null && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }

    }

    /**
     * commit() is asynchronous, so a fragment added by the last click may not be found until the
     * manager executes the transaction.
     */
    public Fragment getCurrentFragment(){
        return mActivity.getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
    }

    public void setOnTabClickLisener(View.OnClickListener onTabClickLisener) {
        this.onTabClickLisener = onTabClickLisener;
    }
}
