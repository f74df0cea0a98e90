/*
 * Hosts a single ZhuanTiFragment inside the shared fragment-container layout under the title 专题;
 * all listing and navigation happen in that fragment.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.fragment.ZhuanTiFragment;

/**
 * 专题：ZhuanTiFragment 的专题网格，点一个专题进其列表(ZhuanTiItemListActivity / ZhuanTiItemListTwoActivity)
 */
public class ZhuantiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
    }

    @Override
    protected void initView() {
        setTitleText("专题");
        // After the activity is recreated, the fragment manager restores the earlier fragment.
        // Adding only when the container is empty prevents a second copy from being stacked on
        // top.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new ZhuanTiFragment()).commit();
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
