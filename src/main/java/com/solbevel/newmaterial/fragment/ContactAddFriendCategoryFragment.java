/*
 * Menu page for adding contacts; each tapped entry opens an activity and no state is kept. Search
 * and phone both open ContactAddMobileActivity. The other three entries open
 * ContactAddFriendActivity and differ only in the keyType extra they pass, 0, 1 or 2.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.online.material.R;
import com.solbevel.newmaterial.activity.ContactAddFriendActivity;
import com.solbevel.newmaterial.activity.ContactAddMobileActivity;
import com.solbevel.newmaterial.base.BaseFragment;

public class ContactAddFriendCategoryFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.activity_contact_friend_categroy, null);
        return mView;
    }

    @Override
    protected void initView(View mView) {

    }

    @Override
    protected void bindEvent(View mView) {
        // All five entries share this fragment as listener and are told apart by view id in
        // onClick.
        mView.findViewById(R.id.ll_form_contact).setOnClickListener(this);
        mView.findViewById(R.id.ll_form_phone).setOnClickListener(this);
        mView.findViewById(R.id.ll_form_renshi).setOnClickListener(this);
        mView.findViewById(R.id.ll_form_ganxinqu).setOnClickListener(this);
        mView.findViewById(R.id.rl_search).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // rl_search has no body of its own and falls through to ll_form_phone, so both open the
        // same mobile screen.
        switch (v.getId()) {
            case R.id.rl_search://搜索
            case R.id.ll_form_phone:
                startActivity(new Intent(mContext, ContactAddMobileActivity.class));
                break;
            case R.id.ll_form_contact:
                // keyType tells ContactAddFriendActivity which list to show: 0 here, 1 for the
                // interest entry and 2 for the renshi entry.
                startActivity(new Intent(mContext, ContactAddFriendActivity.class).putExtra("keyType", 0));
                break;
            case R.id.ll_form_ganxinqu://感兴趣
                startActivity(new Intent(mContext, ContactAddFriendActivity.class).putExtra("keyType", 1));
                break;
            case R.id.ll_form_renshi:
                startActivity(new Intent(mContext, ContactAddFriendActivity.class).putExtra("keyType", 2));
                break;
        }
    }
}
