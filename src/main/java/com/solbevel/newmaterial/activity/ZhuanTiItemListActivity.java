/*
 * Shows a two-tab pager for one category passed in by the launching Intent. initView reads the
 * title, category_id and content extras, builds the tab list, and connects a
 * FragmentStatePagerAdapter to the ViewPager and the TabPageIndicator. The adapter picks each
 * page's fragment by that tab's label and hands it either category_id or content as an argument.
 * The right title button opens a pop-up menu, and its share action sends the category_id field
 * that initView filled.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.online.material.R;
import com.viewpagerindicator.TabPageIndicator;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.SortItem;
import com.solbevel.newmaterial.fragment.JianJieFragment;
import com.solbevel.newmaterial.fragment.ZixunFragment;
import com.solbevel.newmaterial.utils.PopMenuUtils;
import com.solbevel.newmaterial.utils.ShareUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ZhuanTiItemListActivity extends BaseActivity{
	public static int ZHUANGTI = 160616100;
	
	private ViewPager mCategoryViewPager;
	private TabPageIndicator mCategoryContainer;
	private CategoryPagerAdapter categoryPagerAdapter;
	private ArrayList<SortItem> mCategoryList;
	private String category_id;
	private String content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView looks up views in this layout, so those findViewById calls only work once this
		// content view is set.
		setContentView(R.layout.activity_zhuanti_list);
	}
	@Override
	protected void initView() {
		setTitleText(getIntent().getStringExtra("title")+"专题");
		setRightButtonDrawable(R.drawable.btn_share);
		category_id = getIntent().getStringExtra("category_id");
		content = getIntent().getStringExtra("content");
		mCategoryViewPager = (ViewPager) findViewById(R.id.news_category_viewpager);
		// The order of this list is the page order, because getItem and getPageTitle both index it
		// by the pager position.
		mCategoryList = new ArrayList<SortItem>();
		mCategoryList.add(new SortItem("资讯", "资讯"));
		mCategoryList.add(new SortItem("简介", "简介"));
		categoryPagerAdapter = new CategoryPagerAdapter(
				getSupportFragmentManager());
		// With two pages, a limit of 2 keeps both fragments alive, so neither is destroyed and
		// rebuilt while swiping between the tabs.
		mCategoryViewPager.setOffscreenPageLimit(2);
		mCategoryViewPager.setAdapter(categoryPagerAdapter);
		mCategoryContainer = (TabPageIndicator) findViewById(R.id.news_category_indicator);
		// TabPageIndicator takes its tab titles from the pager's adapter, so setAdapter has to
		// come before this call.
		mCategoryContainer.setViewPager(mCategoryViewPager);
	}

	@Override
	protected void bindEvent() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.nav_right_button:
			// Only the share callback of MyMeunuListen does anything, so the menu's search and
			// publish choices have no effect here.
			PopMenuUtils.showPopW(ZhuanTiItemListActivity.this, v, new MyMeunuListen(), false, false, true);
			break;

		default:
			break;
		}
	}
	private class CategoryPagerAdapter extends FragmentStatePagerAdapter {

		public CategoryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			SortItem sortItem = mCategoryList.get(position);
			// The page is chosen by label text. Any label other than "资讯" falls into the else
			// branch, so an added tab would get a JianJieFragment built from content.
			if("资讯".equals(sortItem.getItem())){
				Fragment zixunFragment = new ZixunFragment();
				Bundle bundle = new Bundle();
				bundle.putString("category_id", category_id);
				zixunFragment.setArguments(bundle);
				return zixunFragment;
			}else{
				Fragment jianjieFragment = new JianJieFragment();
				Bundle bundle = new Bundle();
				bundle.putString("content", content);
				jianjieFragment.setArguments(bundle);
				return jianjieFragment;
			}
			
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mCategoryList.get(position).getItem();
		}

		@Override
		public int getCount() {
			// The list is built in initView; the null check gives 0 pages if the pager asks for a
			// count before then.
			return mCategoryList == null ? 0 : mCategoryList.size();
		}
	}
	class MyMeunuListen implements PopMenuUtils.MenuSelectListen {

		@Override
		public void search() {
			
			
		}

		@Override
		public void publish() {
			
		}

		@Override
		public void share() {
			HashMap<String, String> extraParams = new HashMap<String, String>();
			extraParams.put("channel", "专题");
			// category_id comes straight from the Intent extra, so it is null when the extra was
			// not supplied.
			extraParams.put("category", category_id);
			ShareUtils.getInstance(ZhuanTiItemListActivity.this)
			.shareCommon("http://m.portal.example/service/userApi.ashx?action=GetListShareLink",extraParams);
		}	
	}
	}
