/*
 * Hosts one FiveYearPlanNewsFragmet in the news_search_frame container and passes the launching
 * intent's extras to it as arguments.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.fragment.FiveYearPlanNewsFragmet;

public class FiveYearPlanNewsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_search);
	}
	
	@Override
	protected void initView() {
		setTitleText("十三五");
		// After a configuration change, the fragment manager restores the existing fragment into
		// the frame, so adding another here would stack a second copy.
		if (getSupportFragmentManager().findFragmentById(R.id.news_search_frame) != null) {
			return;
		}
		Fragment newsFragment = new FiveYearPlanNewsFragmet();
		// 调用方的 category_id(专题分类)交给 fragment；没有则是十三五规划
		newsFragment.setArguments(getIntent().getExtras());
		// The fragment is added, not replaced, when the frame holds none yet.
		getSupportFragmentManager().beginTransaction().add(R.id.news_search_frame, newsFragment).commit();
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
