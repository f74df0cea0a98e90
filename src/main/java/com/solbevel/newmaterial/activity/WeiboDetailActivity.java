/*
 * Hosts a WeiboCommentFragment in the common fragment container, giving it this activity's intent
 * extras Bundle as its arguments; no other hook does any work.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.fragment.WeiboCommentFragment;

/**
 * 微博详情：keyId 这条微博的评论(WeiboCommentFragment，参数即本页的 extras)
 */
public class WeiboDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
    }

    @Override
    protected void initView() {
        setTitleText("微博详情");
        // After a configuration change the fragment manager restores the existing fragment, so
        // adding only when the container is empty avoids stacking a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            WeiboCommentFragment fragment = new WeiboCommentFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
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
