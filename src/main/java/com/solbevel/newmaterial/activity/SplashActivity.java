/*
 * Does all its work in onCreate, since the BaseActivity hooks here are empty: it saves the app's
 * version name under the lastVersion preference key, then starts MainActivity.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.PreferencesUtils;

/**
 * 新版本第一次启动时由 WelcomeActivity 进入：记下当前版本号(lastVersion)，之后启动直接进首页
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferencesUtils.putString(this, "lastVersion", AppUtils.getVersionName(this));
        startActivity(new Intent(this, MainActivity.class));
        // Finishing right after startActivity takes this screen off the back stack, so Back from
        // MainActivity does not return to it.
        finish();
    }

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
