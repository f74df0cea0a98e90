/*
 * Builds a shopping-mall home screen as a single RecyclerView whose sections are stacked vlayout
 * sub-adapters: a top banner, a category grid, up to three optional banner blocks, a fixed
 * single-entry section and a paged two-column product list. initView creates the adapters and
 * wires pull-to-refresh and load-more, and initData starts three independent POST requests that
 * fill them. Only the product list pages: mCurrentIndex and the shared mParams map carry the page
 * number between refresh, load-more and the response callbacks. A cart badge is redrawn from the
 * stored "keyCount" preference on every resume and whenever a KEY_NOTIFY_CAR_COUNT broadcast
 * arrives.
 */
package com.solbevel.newmaterial.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.adapter.BannerAdapter;
import com.solbevel.newmaterial.adapter.GanxingquAdapter;
import com.solbevel.newmaterial.adapter.ProductCategoryAdapter;
import com.solbevel.newmaterial.adapter.ProductVirtualAdapter;
import com.solbevel.newmaterial.adapter.VAutoScrollPageAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BannerContainerBean;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.bean.ProductBean;
import com.solbevel.newmaterial.bean.ProductCategory;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.PreferencesUtils;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ShoppingMallActivity extends BaseActivity {
	
    private VAutoScrollPageAdapter vAutoScrollPageAdapter_top;
    private ProductCategoryAdapter vProductCategoryAdapter;
    private BannerAdapter bannder_middle_one;
    private BannerAdapter bannder_middle_two;
    private BannerAdapter vAutoScrollPageAdapter_middle;
    private ProductVirtualAdapter productVirtualAdapter;
	private GanxingquAdapter ganxingquAdapter;
    private DelegateAdapter delegateAdapter;

	private TextView tv_pop;
	/**
	 * One-based page number of the product list; it is kept in step with the "pageindex" entry of
	 * mParams.
	 */
	private int mCurrentIndex = 1;
	private RecyclerView recyclerView;
	private SmartRefreshLayout smartRefresh;
	/**
	 * Request body for the product list, shared by the initial load, refresh and load-more; it is
	 * null until initData runs, so the refresh listeners depend on initData having run first.
	 */
	private HashMap<String, Object> mParams;
	private View mask;
	private IntentFilter filter;
	private MyCarChangeReciver mReciver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoppingmall);
		mReciver = new MyCarChangeReciver();
		filter = new IntentFilter("KEY_NOTIFY_CAR_COUNT");
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(mReciver, filter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReciver);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the count on each resume so changes made while another screen was in front show
		// up even without a broadcast.
		updateCarCount();
	}
	private void updateCarCount(){
		// tv_pop is assigned in initView, so this needs initView to have run; a count of zero or
		// less hides the badge, and 3 shows "3".
		int keyCount = PreferencesUtils.getInt(this, "keyCount", 0);
		if(keyCount > 0) {
			tv_pop.setVisibility(View.VISIBLE);
			tv_pop.setText(""+keyCount);
		}else {
			tv_pop.setVisibility(View.GONE);
		}
	}
	private class MyCarChangeReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("KEY_NOTIFY_CAR_COUNT".equals(action)) {
				updateCarCount();
			}
			
		}
	}

	@Override
	protected void initView() {
		setStatusBarColor(R.color.white);
		setNavigationBarVisible(false);
		((ImageView)findViewById(R.id.iv_share)).setImageResource(R.drawable.store_icon_shopping_cart);
		
		mask = findViewById(R.id.mask);
		mask.setVisibility(View.VISIBLE);
		tv_pop = (TextView)findViewById(R.id.tv_pop);
		initAdapters();
		smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
		smartRefresh.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				mCurrentIndex = 1;
				mParams.put("pageindex", mCurrentIndex);
				loadIntristingProduct();
			}
		});
		smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				mCurrentIndex++;
				mParams.put("pageindex", mCurrentIndex);
				loadIntristingProduct();
			}
		});
		initRecyclerView();
	}

	private void initAdapters(){
		vAutoScrollPageAdapter_top = new VAutoScrollPageAdapter(this, 1, 160);

        // Four equal columns for the category entries: the category request supplies at most seven
        // entries plus a trailing one, so eight cells fill two rows.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
        gridLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
        int dp_10 = ScreenUtils.dpToPxInt(mContext, 10);
        gridLayoutHelper.setPadding(dp_10, dp_10, dp_10, dp_10);
        // Rows are separated by twice the 10dp padding, so 20dp in pixels.
        gridLayoutHelper.setVGap(dp_10 * 2);
        gridLayoutHelper.setAutoExpand(false);

        vProductCategoryAdapter = new ProductCategoryAdapter(this, 2, gridLayoutHelper);
        
        GridLayoutHelper fourLayout = new GridLayoutHelper(2);
        fourLayout.setPadding(dp_10, dp_10, dp_10, 0);
        fourLayout.setBgColor(Color.parseColor("#ffffff"));
        fourLayout.setHGap(dp_10);
        fourLayout.setAutoExpand(false);

        bannder_middle_one = new BannerAdapter(mContext, 90, 3, fourLayout);

        GridLayoutHelper multiSizeLayout = new GridLayoutHelper(4);
        multiSizeLayout.setBgColor(Color.parseColor("#f5f5f5"));
        multiSizeLayout.setMargin(0, 0, 0, ScreenUtils.dpToPxInt(this, 10));
        multiSizeLayout.setHGap(2);
        multiSizeLayout.setVGap(2);
        float density = ScreenUtils.getDisplayMetrics(this).density;
        // Exact float comparison: only a density of exactly 1.75 gets aspect ratio 5; every other
        // density, including 2.0 or 1.5, gets 4.
        if(density==1.75f) {
        	multiSizeLayout.setAspectRatio(5);
        }else {
        	multiSizeLayout.setAspectRatio(4);
        }
        // Four equal weights of 25 give each column a quarter of the row width.
        multiSizeLayout.setWeights(new float[]{25, 25, 25, 25});
        multiSizeLayout.setAutoExpand(false);
        bannder_middle_two = new BannerAdapter(mContext, 90, 4, multiSizeLayout);

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setPadding(dp_10, dp_10, dp_10, dp_10);
        linearLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
        vAutoScrollPageAdapter_middle = new BannerAdapter(mContext, 90, 5, linearLayoutHelper);

        LinearLayoutHelper ganxingquLayout = new LinearLayoutHelper();
        ganxingquAdapter = new GanxingquAdapter(mContext, ganxingquLayout);
		// One placeholder item so this section has a single entry to bind.
		ganxingquAdapter.addData(new Object());

        GridLayoutHelper waterFallLayout = new GridLayoutHelper(2);
        // The 40dp bottom margin leaves space below the last product row.
        waterFallLayout.setMargin(dp_10, 0, dp_10, ScreenUtils.dpToPxInt(this, 40));
        waterFallLayout.setGap(dp_10);
        waterFallLayout.setAutoExpand(false);
        productVirtualAdapter = new ProductVirtualAdapter(mContext, 6, waterFallLayout);
	}
	private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool mRecycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(mRecycledViewPool);
        // Keeps up to 20 recycled views of view type 0 instead of the pool default.
        mRecycledViewPool.setMaxRecycledViews(0, 20);

        // With the flag true, sub-adapters that report the same view type share recycled views.
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);

        // List order is the on-screen section order, top to bottom.
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        adapters.add(vAutoScrollPageAdapter_top);
        adapters.add(vProductCategoryAdapter);
        adapters.add(bannder_middle_one);
        adapters.add(bannder_middle_two);
        adapters.add(vAutoScrollPageAdapter_middle);
        adapters.add(ganxingquAdapter);
        adapters.add(productVirtualAdapter);

        delegateAdapter.setAdapters(adapters);
    }
	
	@Override
	protected void bindEvent() {
		findViewById(R.id.iv_finish).setOnClickListener(this);
		findViewById(R.id.iv_share).setOnClickListener(this);
		// mask is assigned in initView, so this must run after it.
		mask.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		loadAd();
		loadCategory();
		mParams = new HashMap<String, Object>();
		// The page size here must match the 40 used in the success callback to decide that the
		// last page was reached.
		mParams.put("pagesize", 40);
		mParams.put("pageindex", mCurrentIndex);
		mParams.put("list_type", 1);
		loadIntristingProduct();
	}

	private void loadIntristingProduct() {
		Type type = new TypeToken<BaseResult<ArrayList<ProductBean>>>() {
		}.getType();
		RequestJavaBean<BaseResult<ArrayList<ProductBean>>> javaBean = new RequestJavaBean<>(UrlConstants.MALL_LIST, RequestMethod.POST, type);
		javaBean.addEncryptMap(mParams);
		HttpServer.getInstance().addRequest(ShoppingMallActivity.this, 0, javaBean, new RequestListener<BaseResult<ArrayList<ProductBean>>>() {
			@Override
			public void onSucceed(int what, Response<BaseResult<ArrayList<ProductBean>>> response) {
				BaseResult<ArrayList<ProductBean>> result = response.get();
				// Any other status leaves the list and the load-more state untouched but still
				// ends the refresh and load-more animations below.
				if(result.getStatus()==1) {
					ArrayList<ProductBean> ds = result.getDs();
					// A refresh resets the index to 1 before the request, so page 1 replaces the
					// list while later pages are appended.
					if(mCurrentIndex==1) {
						productVirtualAdapter.clear();
					}
					productVirtualAdapter.addData(ds);
					// A short page means nothing follows: with 40 per page, a page of 12 turns
					// load-more off, while a full page of 40 keeps it on.
					if(ds.size()<40) {
						//说明加载到底了
						smartRefresh.setEnableLoadmore(false);
					}else {
						smartRefresh.setEnableLoadmore(true);
					}
				}
				// Both are called whichever gesture started the request.
				smartRefresh.finishRefresh();
				smartRefresh.finishLoadmore();
			}

			@Override
			public void onFailed(int what, Response<BaseResult<ArrayList<ProductBean>>> response) {
				// Undoes the increment made by load-more so the next attempt asks for the same
				// page again; page 1 is never decremented.
				if(mCurrentIndex > 1) {
					mCurrentIndex--;
				}
				smartRefresh.finishRefresh();
				smartRefresh.finishLoadmore();
			}
		}, true, false);
	}

	private void loadAd() {
		HashMap<String, Object> params = new HashMap<>();
		// The returned banners are sorted by their place value below: 36 to the top slider, 37 and
		// 38 to the two middle grids, 39 to the lower block; any other place is dropped.
		params.put("places", "36,37,38,39");

		Type type = new TypeToken<BaseResult<ArrayList<HomeBanner>>>() {
		}.getType();
		RequestJavaBean<BaseResult<ArrayList<HomeBanner>>> javaBean = new RequestJavaBean<>(UrlConstants.GET_AD, RequestMethod.POST, type);
		javaBean.addEncryptMap(params);
		HttpServer.getInstance().addRequest(ShoppingMallActivity.this, 0, javaBean, new RequestListener<BaseResult<ArrayList<HomeBanner>>>() {
			@Override
			public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
				BaseResult<ArrayList<HomeBanner>> result = response.get();
				if (result.getStatus() == 1) {
					// Only reached on status 1.
					smartRefresh.finishRefresh();
					ArrayList<HomeBanner> ds = result.getDs();
					// All four adapters are emptied before refilling so a repeated response does
					// not duplicate banners.
					vAutoScrollPageAdapter_top.clear();
					vAutoScrollPageAdapter_middle.clear();
					bannder_middle_one.clear();
					bannder_middle_two.clear();
					BannerContainerBean top = new BannerContainerBean();
					BannerContainerBean middle = new BannerContainerBean();
					BannerContainerBean bottom = new BannerContainerBean();
					BannerContainerBean middle2 = new BannerContainerBean();
					for (HomeBanner banner : ds) {
						if(banner.getPlace()==36){
							top.add(banner);
						}else if(banner.getPlace()==37){
							middle.add(banner);
						}else if(banner.getPlace()==38){
							middle2.add(banner);
						}else if(banner.getPlace()==39){
							bottom.add(banner);
						}
					}
					// An empty block is removed from the delegate adapter rather than shown as a
					// blank section; a removed adapter is never added back, so it stays gone even
					// if a later response has banners for it.
					if(middle.isEmpty()) {
						delegateAdapter.removeAdapter(bannder_middle_one);
					}else {
						bannder_middle_one.addData(middle);
					}
					if(middle2.isEmpty()) {
						delegateAdapter.removeAdapter(bannder_middle_two);
					}else {
						bannder_middle_two.addData(middle2);
					}
					if(bottom.isEmpty()) {
						delegateAdapter.removeAdapter(vAutoScrollPageAdapter_middle);
					}else {
						vAutoScrollPageAdapter_middle.addData(bottom);
					}
					// The top banner is added even when it has no banners, unlike the three middle
					// blocks.
					vAutoScrollPageAdapter_top.addData(top);
					delegateAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {

			}
		}, true, false);
	}
	/**
	 * Unlike the other two requests, no parameters are added to this one.
	 */
	private void loadCategory() {
		Type type = new TypeToken<BaseResult<ArrayList<ProductCategory>>>() {
		}.getType();
		
		RequestJavaBean<BaseResult<ArrayList<ProductCategory>>> javaBean = new RequestJavaBean<>(UrlConstants.MALL_CATEGORY_NEW, RequestMethod.POST, type);
		HttpServer.getInstance().addRequest(ShoppingMallActivity.this, 0, javaBean, new RequestListener<BaseResult<ArrayList<ProductCategory>>>() {
			@Override
			public void onSucceed(int what, Response<BaseResult<ArrayList<ProductCategory>>> response) {
				BaseResult<ArrayList<ProductCategory>> result = response.get();
				if(result.getStatus()==1) {
					ArrayList<ProductCategory> ds = result.getDs();
					vProductCategoryAdapter.clear();
					int index = 7;
					ArrayList<ProductCategory> copy = new ArrayList<>();
					// Keeps only the first seven categories: 10 categories become the first 7;
					// with seven or fewer, the list from the response is kept and extended in
					// place.
					if(ds.size()>index) {
						for(int i=0;i<index;i++) {
							copy.add(ds.get(i));
						}
						ds = copy;
					}
					// Appends a final entry that is not from the server; its id holds a drawable
					// resource rather than a category id.
					ProductCategory category = new ProductCategory();
					category.setTitle("更多");
					category.setId(R.drawable.shop_more);
					ds.add(category);
					vProductCategoryAdapter.addData(ds);
					// Needed because the category adapter is not notified directly after its data
					// changes.
					delegateAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailed(int what, Response<BaseResult<ArrayList<ProductCategory>>> response) {

			}
		}, true, false);
	}

	/**
	 * Every request in this class passes its own anonymous listener, so these activity-level
	 * callbacks are left empty.
	 */
	@Override
	public void onSucceed(int what, Response response) {
		
	}

	@Override
	public void onFailed(int what, Response response) {
		
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_finish:
			finish();
			break;
		case R.id.iv_share:
			// The cart opens only when the login check passes.
			if(LoginUtils.checkLogin(this)) {
				startActivity(new Intent(this, ShoppingCartActivity.class));
			}
			break;
		// Tapping the mask opens the full product list.
		case R.id.mask:
			//进入商品列表
			startActivity(new Intent(this, ProductListActivity.class));
			break;
		default:
			break;
		}
	}

}
