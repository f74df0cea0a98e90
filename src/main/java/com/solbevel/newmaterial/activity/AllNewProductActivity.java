/*
 * Shows a paged list of new products fetched as JSON from a remote service, with pull-to-refresh
 * reloading page 1 and auto-load at the bottom fetching the next page. The shared mParams map
 * carries pagesize and the current pageindex; the refresh and load-more listeners update
 * mCurrentIndex and that map before each loadProductData call, and the success callback reads
 * mCurrentIndex to decide whether to replace or append rows. A page shorter than the requested
 * size marks the end of data. The right title button opens a popup menu for search, publish and
 * share, and tapping a row opens NewsDetailActivity with the product id.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.ProductListAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.NewsDetail;
import com.solbevel.newmaterial.bean.Product;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.PopMenuUtils;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView;
import com.solbevel.newmaterial.volley.BaseResponseEntity;
import com.solbevel.newmaterial.volley.RequestListener;
import com.solbevel.newmaterial.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

public class AllNewProductActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private PullToRefreshAutoLoadListView mListView;
	private ProductListAdapter mAdapter;
	private VolleyHttpClient mClient;
	private Gson mGson;
	/**
	 * 1-based number of the most recently requested page, read by the success callback to tell a
	 * first-page load, which replaces rows, from a later page, which appends them.
	 */
	private int mCurrentIndex;
	/**
	 * Query parameters reused by every list request; they are created in initParams, so the
	 * refresh and load-more listeners rely on initData having run before the user can pull or
	 * scroll.
	 */
	private HashMap<String, String> mParams;
	/**
	 * Sent as the "type" extra when the menu opens CommonSearchActivity.
	 */
	public static final int SEARH_PRODUCT = 160602001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_new_product);
	}
	
	@Override
	protected void initView() {
		setTitleText("全部新品");
		setRightButtonDrawable(R.drawable.btn_share);
		mListView = (PullToRefreshAutoLoadListView) findViewById(R.id.newproduct_listview);
		mAdapter = new ProductListAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Refresh restarts at page 1, so the success handler clears the adapter before
				// adding the new rows.
				mCurrentIndex = 1;
				mParams.put("pageindex", mCurrentIndex+"");
				loadProductData(false);
			}
		});
		mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
			@Override
			public void loadMore() {
				// The page is advanced before the request: after pages 1 and 2 have loaded, the
				// index becomes 3.
				mCurrentIndex++;
				mParams.put("pageindex", mCurrentIndex+"");
				loadProductData(false);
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
		loadProductData(true);
	}
	
	private void initParams() {
		// Paging starts at 1. The page size of 12 has to match the size check in
		// loadProductData.
		mCurrentIndex=1;
		mParams = new HashMap<String, String>();
		mParams.put("pagesize", "12");
		mParams.put("pageindex", mCurrentIndex+"");
	}
	
	/**
	 * Requests the page described by mParams and parses the ds JSON array into Product rows. Every
	 * outcome calls onRefreshComplete and onBottomComplete, so the list's refresh header and
	 * load-more footer stop spinning.
	 */
	private void loadProductData(boolean show){
		mClient.get("http://m.portal.example/service/fabuApi.ashx?action=XinpinList_ByPage",mParams, null, new RequestListener() {
			
			@Override
			public void onRequestSuccess(BaseResponseEntity rsp) {
				if(rsp.getDs()!=null){
					ArrayList<Product> arrayList = mGson.fromJson(rsp.getDs(), new TypeToken<ArrayList<Product>>(){}.getType());
					// Page 1 means a fresh load or a pull-to-refresh, so the old rows are dropped;
					// later pages are appended to them.
					if(mCurrentIndex==1){
						mAdapter.clear();
					}
					mAdapter.addData(arrayList);
					// Fewer than the 12 rows requested means the last page has been reached. For
					// example, 7 rows switch load-more off, while exactly 12 keep it on, so the
					// next page may come back empty.
					if(arrayList.size()<12){
						mListView.setHasMore(false);
					}else{
						mListView.setHasMore(true);
					}
					mListView.onRefreshComplete();
					mListView.onBottomComplete();
				}else{
					// A response without ds is treated as the end of the data.
					mListView.setHasMore(false);
					mListView.onRefreshComplete();
					mListView.onBottomComplete();
				}
			}
			
			@Override
			public void onRequestFail(int errorCode, String msg) {
				// After a failure or error, auto-load stays off until a later successful request
				// sets hasMore again.
				mListView.setHasMore(false);
				mListView.onRefreshComplete();
				mListView.onBottomComplete();
			}
			
			@Override
			public void onRequestError(int errorCode, String msg) {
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
		switch(v.getId()){
		case R.id.nav_right_button:
			// Shows a popup anchored on the right button; the chosen entry calls back into
			// MyMeunuListen.
			PopMenuUtils.showPopW(this, v, new MyMeunuListen(), true, true, true);
			break;
		}
	}

	/**
	 * Handles the three popup menu choices for this screen.
	 */
	class MyMeunuListen implements PopMenuUtils.MenuSelectListen{

		@Override
		public void search() {
			Intent in = new Intent(AllNewProductActivity.this, CommonSearchActivity.class);
			in.putExtra("type", SEARH_PRODUCT);
			startActivity(in);
			overridePendingTransition(R.anim.in_from_bottom, R.anim.alpha_out);
		}

		@Override
		public void publish() {
			// Publishing needs a logged-in user; when LoginUtils.checkLogin returns false, nothing
			// is started.
			if (LoginUtils.checkLogin(AllNewProductActivity.this)) {
				Intent in = new Intent(AllNewProductActivity.this, FabuActivity.class);
				in.putExtra("item", 160527017);
				startActivity(in);
			}
		}

		@Override
		public void share() {
			// This local map is separate from the list's mParams and only carries the channel name
			// for the share-link request.
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("channel","新品");
			ShareUtils.getInstance(AllNewProductActivity.this).shareCommon("http://m.portal.example/service/userApi.ashx?action=GetListShareLink", mParams);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is looked up through the ListView's own adapter, and the null check skips any
		// position that yields no product; only the id is passed, as a string extra.
		Product item = (Product) parent.getAdapter().getItem(position);
		if (item!=null) {
			Intent intent = new Intent(this, NewsDetailActivity.class);
			intent.putExtra("id",item.getId()+"");
			startActivity(intent);
		}
	}
	
	/**
	 * Fetches a product's detail first, then opens NewsDetailActivity with the first parsed
	 * NewsDetail, the product summary and activity_type 17. A blank ds opens nothing, and a
	 * failure or error shows the message as a toast.
	 */
	private void startNewsDetailActivity(final Product product){
		HashMap<String,String> params2 = new HashMap<String, String>();
		params2.put("id", product.getId() + "");
		VolleyHttpClient client = new VolleyHttpClient(this);
		client.get("http://m.portal.example/service/fabuApi.ashx?action=GetXinpinDetail", params2,"正在加载中" ,new RequestListener() {
			
			@Override
			public void onRequestSuccess(BaseResponseEntity rsp) {
				if(rsp.getDs() != null && !StringUtil.isBlank(rsp.getDs())){
					Gson gson = new Gson();
					ArrayList<NewsDetail> arrayList = gson.fromJson(rsp.getDs(), 
							new TypeToken<ArrayList<NewsDetail>>(){}.getType());
					Intent intent = new Intent(AllNewProductActivity.this, 
							NewsDetailActivity.class);
					intent.putExtra("title", "新品详情");
					intent.putExtra("data", arrayList.get(0));
					intent.putExtra("data2", product.getZhaiyao());
					intent.putExtra("activity_type", 17);
					startActivity(intent);
				}
			}
			
			@Override
			public void onRequestFail(int errorCode, String msg) {
				showToast(msg);
			}
			
			@Override
			public void onRequestError(int errorCode, String msg) {
				showToast(msg);
			}

			@Override
			public void onPreRequest() {
			}
		});
	}

}
