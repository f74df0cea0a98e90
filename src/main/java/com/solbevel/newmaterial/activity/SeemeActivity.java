/*
 * Shows three pages in a ViewPager, each a SeemeFragment created with the index 0, 1 or 2, and
 * links them to a TabLayout. setupWithViewPager keeps tab selection and page swipes in step.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.adapter.CommonViewPagerFragmentAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.fragment.SeemeFragment;

/**
 *@description：谁看过我界面
 **/

public class SeemeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seeme);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText("谁看过我");
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager= (ViewPager) findViewById(R.id.viewPager);

        // setupWithViewPager below rebuilds the tab list from the pager adapter, so the tabs shown
        // come from the adapter entries rather than only from these three calls.
        tabLayout.addTab(tabLayout.newTab().setText("今日查看"));
        tabLayout.addTab(tabLayout.newTab().setText("本周查看"));
        tabLayout.addTab(tabLayout.newTab().setText("本月查看"));

        CommonViewPagerFragmentAdapter viewPgerAdapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        // Each index is paired with the title on the same line; page order, and so tab order,
        // follows the order of these addFragment calls.
        viewPgerAdapter.addFragment(SeemeFragment.create(0),"今日查看");
        viewPgerAdapter.addFragment(SeemeFragment.create(1),"本周查看");
        viewPgerAdapter.addFragment(SeemeFragment.create(2),"本月查看");
        viewPager.setAdapter(viewPgerAdapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void onClickEvent(View v) {

    }

}
