/*
 * Hosts six YixiangFragment pages in a swipeable pager with a matching tab strip. Each fragment is
 * built with its own position, 0 to 5, as its argument, so the number passed to create equals the
 * page index. The tab labels use the same string resources in the same order. The starting page
 * comes from the keyType intent extra.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.adapter.CommonViewPagerFragmentAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.fragment.YixiangFragment;

public class YixiangActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yixiang);
    }

    @Override
    protected void initView() {
        setTitleText("收到的意向");
        setStatusBarColor(R.color.white);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        CommonViewPagerFragmentAdapter fragmentAdapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        // This page order fixes which index keyType selects: 0 opens the first page and 5 the
        // last.
        fragmentAdapter.addFragment(YixiangFragment.create(0), getString(R.string.yixiang_hezuo));
        fragmentAdapter.addFragment(YixiangFragment.create(1), getString(R.string.yixiang_zixun));
        fragmentAdapter.addFragment(YixiangFragment.create(2), getString(R.string.yixiang_yuejian));
        fragmentAdapter.addFragment(YixiangFragment.create(3), getString(R.string.yixiang_xunjia));
        fragmentAdapter.addFragment(YixiangFragment.create(4), getString(R.string.yixiang_suoyang));
        fragmentAdapter.addFragment(YixiangFragment.create(5), getString(R.string.yixiang_mingpian));

        viewPager.setAdapter(fragmentAdapter);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.yixiang_hezuo)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.yixiang_zixun)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.yixiang_yuejian)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.yixiang_xunjia)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.yixiang_suoyang)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.yixiang_mingpian)));
        // Links the tabs and the pager, so tapping a tab moves the pager and swiping moves the tab
        // selection.
        tabLayout.setupWithViewPager(viewPager);

        // A missing extra falls back to 0, the first page; ViewPager clamps a value outside 0 to 5
        // to the nearest page, so 9 would open the sixth.
        viewPager.setCurrentItem(getIntent().getIntExtra("keyType", 0));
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
