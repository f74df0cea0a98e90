/*
 * Shows comments in two pages, each a PinglunFragment created with index 0 or 1, paged by a
 * ViewPager and linked to a TabLayout.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.adapter.CommonViewPagerFragmentAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.fragment.PinglunFragment;

public class PinglunActivity extends BaseActivity {
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zan);
    }

    @Override
    protected void initView() {
        setTitleText("评论");
        
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("材料圈"));
        tabLayout.addTab(tabLayout.newTab().setText("兴趣小组"));
        
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		// setupWithViewPager rebuilds the TabLayout's tabs from the adapter, so the labels shown
		// are the titles passed to addFragment, and each fragment added here gets its own tab.
		CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
		Fragment fragment3 = PinglunFragment.create(0);
		adapter.addFragment(fragment3, "材料圈");
		Fragment fragment4 = PinglunFragment.create(1);
		adapter.addFragment(fragment4, "兴趣小组");

		viewPager.setAdapter(adapter);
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
