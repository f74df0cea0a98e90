/*
 * Lists business cards page by page in a pull-to-refresh list that also loads more at the bottom.
 * initData creates the Volley client and the shared mParams (page size 12, page 1) and loads the
 * first page. Pull-to-refresh resets the page to 1 and load-more advances it; both write pageindex
 * into mParams before calling loadNameCardData. Each response replaces the adapter's data on page
 * 1 or appends it otherwise, and a short page ends further loading. Tapping a row opens the detail
 * screen with the card id, and the title-bar menu offers search, publish and share.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.NameCardAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.NameCard;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.PopMenuUtils;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView;
import com.solbevel.newmaterial.volley.BaseResponseEntity;
import com.solbevel.newmaterial.volley.RequestListener;
import com.solbevel.newmaterial.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

public class NameCardActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Passed as the "type" extra when CommonSearchActivity is opened from the menu.
	 */
	public static int SEARH_MINGPIAN=16061305;
	
	private PullToRefreshAutoLoadListView mListView;
	
	private NameCardAdapter mAdapter;
	
	/**
	 * Query parameters reused by every request. The map is created in initParams, so the refresh
	 * and load-more listeners depend on initData having run first.
	 */
	private HashMap<String,String> mParams;
	/**
	 * One-based page number. It is also read in the success callback to decide between replacing
	 * and appending.
	 */
	private int mCurrentIndex;
	
	private VolleyHttpClient mClient;
	private Gson mGson;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_namecard);
	}

	@Override
	protected void initView() {
		setTitleText("全部名片");
		setRightButtonDrawable(R.drawable.btn_share);
		mListView = (PullToRefreshAutoLoadListView) findViewById(R.id.namecard_listview);
		mAdapter = new NameCardAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to 1 also makes the success callback clear the adapter before adding
				// the fresh page.
				mCurrentIndex = 1;
				mParams.put("pageindex", mCurrentIndex + "");
				loadNameCardData(false);
			}
		});
		
		mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
			
			@Override
			public void loadMore() {
				// The page advances before the request, e.g. from 1 to 2, and the new value is
				// stored as pageindex.
				mCurrentIndex ++ ;
				mParams.put("pageindex", mCurrentIndex+"");
				loadNameCardData(false);
			}
		});
		
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void bindEvent() {

	}

	@Override
	protected void initData() {
		mClient = new VolleyHttpClient(this);
		mGson = new Gson();
		
		initParams();
		loadNameCardData(true);
	}

	private void initParams() {
		mCurrentIndex = 1;
		mParams = new HashMap<String, String>();
		mParams.put("pagesize", "12");
		mParams.put("pageindex", mCurrentIndex+"");
	}


	private void loadNameCardData(boolean showMsg) {
		// The same mParams map is sent each time, so the request uses whatever pageindex was
		// stored last.
		mClient.get("http://m.sample-host.example/service/fabuApi.ashx?action=MingpianList_ByPage", mParams, null, new RequestListener() {
			
			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				if (response.getDs() != null) {
					
					// Gson turns the ds payload into a list of NameCard through the TypeToken's
					// generic type.
					ArrayList<NameCard> cardList = mGson.fromJson(response.getDs(), new TypeToken<ArrayList<NameCard>>(){}.getType());
					if (mCurrentIndex == 1) {
						mAdapter.clear();
					}
					mAdapter.addData(cardList);
					
					// This matches pagesize 12. A full page of 12 keeps load-more enabled, while a
					// page of 7 means there are no more cards, so it is disabled.
					if (cardList.size() < 12) {
						mListView.setHasMore(false);
					}else{
						mListView.setHasMore(true);
					}
					
					// Both the refresh and bottom indicators are ended, whichever of them
					// triggered the request.
					mListView.onRefreshComplete();
					mListView.onBottomComplete();
				}else{
					mListView.setHasMore(false);
					mListView.onRefreshComplete();
					mListView.onBottomComplete();
				}
			}
			
			@Override
			public void onRequestFail(int code, String message) {
				// Failures and errors also disable load-more and end both indicators, leaving the
				// items already shown in place.
				mListView.setHasMore(false);
				mListView.onRefreshComplete();
				mListView.onBottomComplete();
			}
			
			@Override
			public void onRequestError(int code, String message) {
				mListView.setHasMore(false);
				mListView.onRefreshComplete();
				mListView.onBottomComplete();
			}
			
			@Override
			public void onPreRequest() {
			}
		});
	}
	

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.nav_right_button:// 弹出菜单
			// Opens the popup menu, whose choices are handled by MyMeunuListen.
			PopMenuUtils.showPopW(this, v, new MyMeunuListen(), true, true, true);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read through the parent's adapter, and the null check skips positions that
		// yield no card.
		NameCard namecard=(NameCard) parent.getAdapter().getItem(position);
		if (namecard!=null) {
			Intent intent=new Intent(this,NameCardDetailActivity.class);
			// The card id is passed as a string extra to NameCardDetailActivity.
			intent.putExtra("id", namecard.getId()+"");
			startActivity(intent);
		}
	}


	/****************************************************初始化popupwindow菜单点击事件*/
	class MyMeunuListen implements PopMenuUtils.MenuSelectListen{
		@Override
		public void search() {
			Intent intent = new Intent(NameCardActivity.this, CommonSearchActivity.class);
			intent.putExtra("type", SEARH_MINGPIAN);
			startActivity(intent);
			// Replaces the default transition with the in_from_bottom and alpha_out animations.
			NameCardActivity.this.overridePendingTransition(R.anim.in_from_bottom, R.anim.alpha_out);
		}

		@Override
		public void publish() {
		   	// Publishing requires login; FabuActivity is opened with a fixed "item" extra.
		   	if (LoginUtils.checkLogin(NameCardActivity.this)) {
				Intent intent = new Intent(NameCardActivity.this, FabuActivity.class);
				intent.putExtra("item", 160527016);
				startActivity(intent);
			}
		}

		@Override
		public void share() {
			HashMap<String,String> params=new HashMap<String, String>();
		    params.put("channel", "名片");
	         // Shares through ShareUtils with the channel parameter set to 名片.
	         ShareUtils.getInstance(NameCardActivity.this).shareCommon("http://m.sample-host.example/service/userApi.ashx?action=GetListShareLink",params);
		}
		
	}
	/***********************************************************end*/

}
