/*
 * Places a ContactAddFriendCategoryFragment in the shared fragment container, titled "添加好友". It
 * takes no arguments from the intent.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.fragment.ContactAddFriendCategoryFragment;

/**
 * 添加好友：各种找人方式(ContactAddFriendCategoryFragment)
 */
public class ContactAddFriendCategoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
    }

    @Override
    protected void initView() {
        setTitleText("添加好友");
        // Adds the fragment only when the container is empty; after recreation the restored
        // instance is reused instead of being duplicated.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            ContactAddFriendCategoryFragment fragment = new ContactAddFriendCategoryFragment();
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
