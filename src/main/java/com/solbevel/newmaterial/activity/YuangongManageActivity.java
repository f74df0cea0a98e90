/*
 * Shows two member lists in a pager with tabs: one from JoinedMemberFragment and one from
 * CheckingMemberFragment. Both fragments are built for the same id, taken from the keyId intent
 * extra. The screen reuses the activity_company_self layout, which must supply the viewPager and
 * tabLayout ids.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.adapter.CommonViewPagerFragmentAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.fragment.CheckingMemberFragment;
import com.solbevel.newmaterial.fragment.JoinedMemberFragment;

/**
 * 员工管理
 */
public class YuangongManageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_self);
    }

    @Override
    protected void initView() {
        setTitleText("员工管理");
        setStatusBarColor(R.color.white);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        CommonViewPagerFragmentAdapter fragmentAdapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        // keyId is read as an int with default 0; a missing extra, or one stored as another type
        // such as a String, builds both fragments with 0.
        fragmentAdapter.addFragment(JoinedMemberFragment.create(getIntent().getIntExtra("keyId", 0)), "已加入的员工");
        fragmentAdapter.addFragment(CheckingMemberFragment.create(getIntent().getIntExtra("keyId", 0)), "审核中");
        viewPager.setAdapter(fragmentAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Tab labels repeat the page titles in the same order, so tab 0 matches
        // JoinedMemberFragment and tab 1 matches CheckingMemberFragment.
        tabLayout.addTab(tabLayout.newTab().setText("已加入的员工"));
        tabLayout.addTab(tabLayout.newTab().setText("审核中"));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View view) {

    }
}
