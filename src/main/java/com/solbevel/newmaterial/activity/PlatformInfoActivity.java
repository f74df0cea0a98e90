/*
 * Hosts three tab pages in one container. Tapping a SliderTabView title swaps fragments by tag,
 * and the nav bar's right button opens a menu with search, publish and share actions.
 * onTabItemClick shows the matching fragment and records its title in currentPage. The menu
 * listener reads currentPage to choose the search type code, the publish item code or the share
 * channel. The page to open first comes from the "showPage" intent extra.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.fragment.GongXuFragment;
import com.solbevel.newmaterial.fragment.NamecardFragment;
import com.solbevel.newmaterial.fragment.NewproductFragment;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.PopMenuUtils;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.view.ActionSheetDialog;
import com.solbevel.newmaterial.view.SliderTabView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

public class PlatformInfoActivity extends BaseActivity implements SliderTabView.SliderOnItemClick {

	/**
	 * Fragment tags; each page's fragment is created once and looked up again by its tag.
	 */
	private String TAG_GONGXU = "gongxu";
	private String TAG_NAMECARD = "namecard";
	private String TAG_XINGPING="xingping";
	private SliderTabView sliderTabView;
	
	/**
	 * Title of the visible page, compared against the tab title strings. It starts as the second
	 * tab's title, so menu actions target that page until a tab is clicked.
	 */
	private String currentPage="供需";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_platform_info);
	}
	
	@Override
	protected void initView() {
		setRightButtonDrawable(R.drawable.btn_share);
		sliderTabView = setTabTitles(this, "新品","供需", "名片");
		Intent intent = getIntent();
		final String showPage = intent.getStringExtra("showPage");
		// Selects the tab after a 50 ms delay. A missing or unmatched showPage leaves the tab
		// view's own default selection.
		sliderTabView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if ("新品".equals(showPage)) {
					sliderTabView.setCurrentItem(0);
				} else if ("供需".equals(showPage)) {
					sliderTabView.setCurrentItem(1);
				} else if ("名片".equals(showPage)) {
					sliderTabView.setCurrentItem(2);
				}
			}
		}, 50);
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void bindEvent() {
		
	}
	
	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.nav_right_button:
			if ("供需".equals(currentPage)) {
				PopMenuUtils.showPopW(this, v, new MyMeunuListen(),true,true,true);
			} else {
				PopMenuUtils.showPopW(this, v, new MyMeunuListen(),true,true,true);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each show method hides all pages in one transaction, then either shows the existing fragment
	 * for its tag or adds a new one under that tag. So at most one instance per tag exists, and
	 * hidden pages keep their state.
	 */
	private void showGongxu() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		hideAllFragment(fragmentTransaction);
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_GONGXU);
		if (fragment != null) {
			fragmentTransaction.show(fragment).commit();
		} else {
			fragmentTransaction.add(R.id.content, new GongXuFragment(), TAG_GONGXU).commit();
		}
	}
	
	private void showNamecardFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		hideAllFragment(fragmentTransaction);
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_NAMECARD);
		if (fragment != null) {
			fragmentTransaction.show(fragment).commit();
		} else {
			fragmentTransaction.add(R.id.content, new NamecardFragment(), TAG_NAMECARD).commit();
		}
	}
	
	private void showXinping() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		hideAllFragment(fragmentTransaction);
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_XINGPING);
		if (fragment != null) {
			fragmentTransaction.show(fragment).commit();
		} else {
			fragmentTransaction.add(R.id.content, new NewproductFragment(), TAG_XINGPING).commit();
		}
	}

	private void hideAllFragment(FragmentTransaction ft) {
		hideFragmentByTag(ft, TAG_GONGXU);
		hideFragmentByTag(ft, TAG_NAMECARD);
		hideFragmentByTag(ft, TAG_XINGPING);
	}

	/**
	 * Only fragments that are present and still visible are hidden; tags with no fragment are
	 * skipped.
	 */
	private void hideFragmentByTag(FragmentTransaction ft, String tag) {
		Fragment f1 = getSupportFragmentManager().findFragmentByTag(tag);
		if (f1 != null && !f1.isHidden()) {
			ft.hide(f1);
		}
	}

	/**
	 * Titles must match those passed to setTabTitles; any other title changes neither the fragment
	 * nor currentPage.
	 */
	@Override
	public void onTabItemClick(String title) {
		if ("供需".equals(title)) {
			showGongxu();
			currentPage="供需";
		} else if ("名片".equals(title)) {
			showNamecardFragment();
			currentPage="名片";
		} else if ("新品".equals(title)) {
			showXinping();
			currentPage="新品";
		}
	}

	@Override
	public void onSucceed(int what, Response response) {
		
	}

	@Override
	public void onFailed(int what, Response response) {
		
	}
	
	/**
	 * Menu callbacks, each branching on currentPage.
	 */
	class MyMeunuListen implements PopMenuUtils.MenuSelectListen{

		@Override
		public void search() {
			// Each page passes its own type code to the search screen; the final else covers the
			// third tab and any other value.
			if ("供需".equals(currentPage)) {
				Intent intent = new Intent(PlatformInfoActivity.this, CommonSearchActivity.class);
				intent.putExtra("type", 16081601);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_bottom, R.anim.alpha_out);
			} else if ("名片".equals(currentPage)) {
				Intent intent = new Intent(PlatformInfoActivity.this, CommonSearchActivity.class);
				intent.putExtra("type", 16081201);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_bottom, R.anim.alpha_out);
			}else {
				//搜索新品
				Intent intent = new Intent(PlatformInfoActivity.this, CommonSearchActivity.class);
				intent.putExtra("type", 160527017);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_bottom, R.anim.alpha_out);
			}
		}

		@Override
		public void publish() {
			// Publishing proceeds only if LoginUtils.checkLogin returns true.
			if(LoginUtils.checkLogin(PlatformInfoActivity.this)) {
				if ("供需".equals(currentPage)) {
					// For this page, a sheet first asks which of two item codes to pass to
					// FabuActivity; the other pages go there directly with one code each.
					new ActionSheetDialog(PlatformInfoActivity.this).builder()
					.addSheetItem("发布供应", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
						
						@Override
						public void onClick(int which) {
							Intent intent = new Intent(PlatformInfoActivity.this, FabuActivity.class);
							intent.putExtra("item", 16081701);
							startActivity(intent);
						}
					}).addSheetItem("发布需求", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
						
						@Override
						public void onClick(int which) {
							Intent intent = new Intent(PlatformInfoActivity.this, FabuActivity.class);
							intent.putExtra("item", 16081702);
							startActivity(intent);
						}
					}).setTitle("请选择发布类型").create().show();
				} else if ("名片".equals(currentPage)) {
					Intent intent = new Intent(PlatformInfoActivity.this, FabuActivity.class);
					intent.putExtra("item", 160527016);
					startActivity(intent);
				}else {
					Intent intent = new Intent(PlatformInfoActivity.this, FabuActivity.class);
					intent.putExtra("item", 160527017);
					startActivity(intent);
				}
			}
			
		}

		@Override
		public void share() {
			// Shares the list link with the current page title as the channel value.
			if ("供需".equals(currentPage)) {
				HashMap<String, Object> sharedMap = new HashMap<>();
				sharedMap.put("channel", "供需");
				ShareUtils.getInstance(PlatformInfoActivity.this).shareListCommon(UrlConstants.SHARE_LIST_LINK, sharedMap);
			}else if ("名片".equals(currentPage)) {
				HashMap<String, Object> sharedMap = new HashMap<>();
				sharedMap.put("channel", "名片");
				ShareUtils.getInstance(PlatformInfoActivity.this).shareListCommon(UrlConstants.SHARE_LIST_LINK, sharedMap);
			}else {
				HashMap<String, Object> sharedMap = new HashMap<>();
				sharedMap.put("channel", "新品");
				ShareUtils.getInstance(PlatformInfoActivity.this).shareListCommon(UrlConstants.SHARE_LIST_LINK, sharedMap);
			}
			
		}
		
	}

}
