/*
 * Shows one CompanySelfFragment, titled "我的公司", inside a ViewPager from the activity_company_self
 * layout. The status bar is white and the tab strip is hidden.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.adapter.CommonViewPagerFragmentAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.fragment.CompanySelfFragment;

/**
 * 我的公司(ProfileFragment2、CommonListItemActivity、AppUtils 打开)：
 * 页面是 CompanySelfFragment，布局与员工管理共用的 activity_company_self
 */
public class CompanySelftActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_self);
    }

    @Override
    protected void initView() {
        setTitleText("我的公司");
        setStatusBarColor(R.color.white);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        CommonViewPagerFragmentAdapter fragmentAdapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        // The adapter holds exactly one page, created with argument 0. The title string is still
        // passed because setupWithViewPager labels tabs from the adapter's page titles.
        fragmentAdapter.addFragment(CompanySelfFragment.create(0), "我的公司");
        viewPager.setAdapter(fragmentAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // The tabs stay linked to the pager but hidden, since a single tab would offer no choice.
        // Removing this line would show that lone tab.
        tabLayout.setVisibility(View.GONE);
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
