/*
 * Shows `FiveYearPlanNewsFragmet` under a fixed title. `onCreate` sets the layout, and `initView`
 * adds the fragment, with no arguments, into `fl_content`.
 */
package com.solbevel.newmaterial.fragment;

import android.os.Bundle;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;

/**
 * 专辑：十三五规划。广告类型 2(专辑)且没有文章 id 时由 AppUtils.doPageJump 打开，
 * 内容是不带专题 id 的 FiveYearPlanNewsFragmet(十三五规划首页)
 */
public class FiveYearthirdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_five_yearthird);
    }

    @Override
    protected void initView() {
        setTitleText("十三五规划");
        // 重建时 FragmentManager 会恢复已有的页面，不再重复添加
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            // `commit` is asynchronous, so the fragment appears after `initView` returns, not
            // during it.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new FiveYearPlanNewsFragmet()).commit();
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
