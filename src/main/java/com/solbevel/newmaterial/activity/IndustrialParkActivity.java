/*
 * A BaseActivity subclass whose initView, bindEvent, initData and onClickEvent overrides all have
 * empty bodies, adding no behaviour of its own.
 */
package com.solbevel.newmaterial.activity;

import android.view.View;

import com.solbevel.newmaterial.base.BaseActivity;

/**
 * 由其它页面启动的页面
 */
public class IndustrialParkActivity extends BaseActivity {

    @Override
    protected void initView() {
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
