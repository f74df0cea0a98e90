/*
 * Shows a fragment whose class arrives in the KEY_CLASS extra. The fragment is created by
 * reflection, and every other extra is handed over as its arguments. The page hides its own
 * navigation bar and makes the status bar transparent. If the class is missing or invalid, or the
 * fragment cannot be built, the activity finishes instead of showing an empty container.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;

/**
 * 通用的 Fragment 容器页：显示 KEY_CLASS 指定的 Fragment，其余 extras(如 KEY_POSITION_SECOND)
 * 原样作为该 Fragment 的 arguments。Fragment 自带标题栏，本页不显示标题栏。
 */
public class CommonFragmentActivity extends BaseActivity {

    /**
     * 要显示的 Fragment 的 Class(Serializable extra)
     */
    public static final String KEY_CLASS = "KEY_CLASS";
    /**
     * Fragment 内部要选中的二级标签位置
     */
    public static final String KEY_POSITION_SECOND = "KEY_POSITION_SECOND";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
    }

    @Override
    protected void initView() {
        setNavigationBarVisible(false);
        setStatusBarColor(R.color.transparent);
        // 页面重建时 Fragment 已由 FragmentManager 恢复，不再重复添加
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            return;
        }
        Class<?> fragmentClass = (Class<?>) getIntent().getSerializableExtra(KEY_CLASS);
        // A missing extra, or a class that is not a support Fragment subclass, closes the page
        // here. The cast below would otherwise fail.
        if (fragmentClass == null || !Fragment.class.isAssignableFrom(fragmentClass)) {
            finish();
            return;
        }
        // Copies the extras so that removing KEY_CLASS leaves the intent untouched. With no
        // extras, the fragment still gets a non-null empty Bundle.
        Bundle arguments = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        arguments.remove(KEY_CLASS);
        try {
            // newInstance needs an accessible no-argument constructor. Without one it throws, and
            // the catch below finishes the page.
            Fragment fragment = (Fragment) fragmentClass.newInstance();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {

    }
}
