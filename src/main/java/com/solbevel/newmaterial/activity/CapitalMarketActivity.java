/*
 * Shows capital-market news as swipeable tabs, one for each category fetched from a remote
 * service. initView wires the ViewPager to CategoryPagerAdapter and attaches the TabPageIndicator
 * to that pager. Until the category request succeeds, mCategoryList is null and the adapter
 * reports zero pages. On success the list is filled and both the adapter and the indicator are
 * notified, so the tabs and pages appear together; a failure only shows a toast.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.viewpagerindicator.TabPageIndicator;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.SortItem;
import com.solbevel.newmaterial.fragment.CapitalMarketListFragment;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.volley.BaseResponseEntity;
import com.solbevel.newmaterial.volley.RequestListener;
import com.solbevel.newmaterial.volley.VolleyHttpClient;

import java.net.URLEncoder;
import java.util.ArrayList;

public class CapitalMarketActivity extends BaseActivity {
	private ViewPager mCategoryViewPager;
	private Gson mGson;
	private CategoryPagerAdapter categoryPagerAdapter;

	/**
	 * Null until the category response arrives; getItem, getPageTitle and getCount all read this
	 * list.
	 */
	private ArrayList<SortItem> mCategoryList;
	private TabPageIndicator mCategoryContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capital_market);
	}

	@Override
	protected void initView() {
		setTitleText("资本市场");
		mCategoryViewPager = (ViewPager) findViewById(R.id.capital_market_viewpager);
		categoryPagerAdapter = new CategoryPagerAdapter(
				getSupportFragmentManager());
		mCategoryViewPager.setAdapter(categoryPagerAdapter);

		mCategoryContainer = (TabPageIndicator) findViewById(R.id.market_category_indicator);
		mCategoryContainer.setViewPager(mCategoryViewPager);
	}

	@Override
	protected void bindEvent() {

	}

	@Override
	protected void initData() {
		mGson = new Gson();
		initCategoryData();
	}

	@Override
	protected void onClickEvent(View v) {

	}

	private void initCategoryData() {
		VolleyHttpClient client = new VolleyHttpClient(this);
		client.get("http://m.portal.example/service/guanzhuApi.ashx?action=GetBankuai", null, new RequestListener() {

			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				// A blank items payload leaves the pager with no pages.
				if (!StringUtil.isBlank(response.getItems())) {
					mCategoryList = mGson.fromJson(response.getItems(), new TypeToken<ArrayList<SortItem>>() {
					}.getType());
					initCategoryView();
				}
			}

			private void initCategoryView() {
				// The adapter is notified before the indicator, so the indicator rebuilds its tabs
				// from the new page count and titles.
				categoryPagerAdapter.notifyDataSetChanged();
				mCategoryContainer.notifyDataSetChanged();
			}

			@Override
			public void onRequestFail(int responseCode, String msg) {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onRequestError(int responseCode, String msg) {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onPreRequest() {
			}
		});

	}

	/**
	 * FragmentStatePagerAdapter calls getItem only when a page needs a fragment; position indexes
	 * mCategoryList, so it only works once the list has been loaded.
	 */
	private class CategoryPagerAdapter extends FragmentStatePagerAdapter {

		public CategoryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			SortItem categoryItem = mCategoryList.get(position);
			CapitalMarketListFragment fragment = new CapitalMarketListFragment();
			Bundle data = new Bundle();
			// The category value is URL-encoded before being handed to the fragment as its "data"
			// argument.
			data.putString("data", URLEncoder.encode(categoryItem.getValue()));
			fragment.setArguments(data);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mCategoryList.get(position).getItem();
		}

		@Override
		public int getCount() {
			return mCategoryList == null ? 0 : mCategoryList.size();
		}
	}
}
