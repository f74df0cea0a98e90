/*
 * Places ContactAddFriendFragment in the generic fragment container under the title "添加好友". It
 * passes the caller's keyType extra through unchanged.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.fragment.ContactAddFriendFragment;

/**
 * 加好友的人选：调用方给的 keyType(0 通讯录联系人、1 可能感兴趣、2 可能认识)原样交给 ContactAddFriendFragment
 */
public class ContactAddFriendActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
    }

    @Override
    protected void initView() {
        setTitleText("添加好友");
        // After recreation the FragmentManager has already restored the fragment, so adding again
        // would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            // A missing keyType extra falls back to 0.
            ContactAddFriendFragment fragment = ContactAddFriendFragment.create(getIntent().getIntExtra("keyType", 0));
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
