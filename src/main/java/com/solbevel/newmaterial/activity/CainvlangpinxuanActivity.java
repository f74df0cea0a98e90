/*
 * Shows a swipeable card deck as the list header above a paged comment list, and lets a logged-in
 * user post comments. onCreate reads the "type", "category" and "title" extras, initView wires the
 * views and pull/load-more listeners, and initData builds the shared comment paging params before
 * firing the card and comment requests. All three requests reply through one RequestListener,
 * keyed by the request codes 10, 11 and 12. The server's card list is copied into dataSource,
 * while dataList backs the deck and is refilled cyclically from dataSource as cards are swiped
 * away, so the deck keeps cycling. The activity background follows the card after the one swiped
 * off.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.CainvCommentAdapter;
import com.solbevel.newmaterial.adapter.CardAdapter;
import com.solbevel.newmaterial.adapter.GoodTouPaio;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.Comment;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.KeyboardUtils;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.utils.ToastUtil;
import com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView;
import com.solbevel.newmaterial.view.cardview.SwipeFlingAdapterView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class CainvlangpinxuanActivity extends FragmentActivity implements View.OnClickListener {
	private CainvCommentAdapter adapter;
	private EditText et_comment;
	private TextView tv_commit;
	private ImageView iv_main_bg;
	/**
	 * Taken from the "type" extra; passed to CardAdapter and to the detail screen, and a value of
	 * 7 changes the card request's status field from 1 to 3.
	 */
	private int mType;
	// 缓存的数据
	private ArrayList<GoodTouPaio> dataList;
	// 循环取数据的下标
	private int cycleIndex;
	// 服务端数据
	private ArrayList<GoodTouPaio> dataSource = new ArrayList<GoodTouPaio>();
	/**
	 * Makes the first successful card load set the background from item 0; later reloads leave the
	 * current background alone.
	 */
	private boolean isFirst = true;
	private SwipeFlingAdapterView cardView;
	private CardAdapter cardAdapter;
	/**
	 * Sent as "category_id" for the card list but as "type" for comment paging and comment
	 * posting.
	 */
	private String mCategoryId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cainvlang_pingxuan);
		// Translucent system bars let the background image show behind the status and navigation
		// bars.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		mType = getIntent().getIntExtra("type", 0);
		mCategoryId = getIntent().getStringExtra("category");
		initView();
		initData();
	}

	protected void initView() {
		KeyboardUtils.initInputLayout(this, findViewById(R.id.root));
		iv_main_bg = (ImageView) findViewById(R.id.iv_main_bg);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.nav_right_button).setOnClickListener(this);
		TextView nav_title = (TextView) findViewById(R.id.nav_title);
		nav_title.setText(getIntent().getStringExtra("title"));
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(this);
		et_comment = (EditText) findViewById(R.id.et_comment);
		et_comment.setHintTextColor(Color.parseColor("#cccccc"));
		// The list is assigned here, before initCardView runs, because initCardView adds the card
		// header to it.
		listView=(PullToRefreshAutoLoadListView)findViewById(R.id.listView);
		adapter = new CainvCommentAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-to-refresh goes back to page 1, so the comment reply clears the adapter; it
				// also reloads the card deck.
				mCurrentIndex=1;
				mParams.put("pageindex", mCurrentIndex + "");
				loadComment();
				loadCainvlangMsg();
			}
		});
		listView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
			@Override
			public void loadMore() {
				// Load-more asks for the next page; a failed comment request turns load-more off
				// in onFailed.
				mCurrentIndex++;
				mParams.put("pageindex", mCurrentIndex + "");
				loadComment();
			}
		});
		initCardView();
	}

	private void initCardView() {
		// Inflated without a parent and added as a list header at the end of this method, so the
		// cards scroll together with the comments.
		View header=LayoutInflater.from(this).inflate(R.layout.header_cainvlang,null);
		cardView = (SwipeFlingAdapterView) header.findViewById(R.id.cardView);
		cardAdapter = new CardAdapter(this, mType);
		cardView.setAdapter(cardAdapter);
		cardView.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {

			@Override
			public void removeFirstObjectInAdapter() {
				// Relies on dataList having been set by a successful card load, because the deck's
				// adapter data and this list must shrink together.
				dataList.remove(0);
				cardAdapter.notifyDataSetChanged();
			}

			@Override
			public void onLeftCardExit(Object dataObject) {
				// 切换背景
				int index = dataSource.indexOf(dataObject);
				if (-1 != index) {
					if (index != dataSource.size() - 1) {
						setActivityBgDrawable(dataSource.get(index + 1).getImg_url());
					} else {
						setActivityBgDrawable(dataSource.get(0).getImg_url());
					}
				}
			}

			@Override
			public void onRightCardExit(Object dataObject) {
				// 切换背景
				int index = dataSource.indexOf(dataObject);
				if (-1 != index) {
					if (index != dataSource.size() - 1) {
						setActivityBgDrawable(dataSource.get(index + 1).getImg_url());
					} else {
						setActivityBgDrawable(dataSource.get(0).getImg_url());
					}
				}
			}

			@Override
			public void onAdapterAboutToEmpty(int itemsInAdapter) {
				// Refills the deck from dataSource in a cycle. With 3 items, cycleIndex runs 0, 1,
				// 2, then is reset to 0 before the next add. Nothing is added while dataSource is
				// empty.
				if (dataSource.size() > 0) {
					// 循环赋值
					if (cycleIndex == dataSource.size()) {
						cycleIndex = 0;
					}
					dataList.add(dataSource.get(cycleIndex));
					cardAdapter.notifyDataSetChanged();
					cycleIndex++;
				}
			}

			@Override
			public void onScroll(float scrollProgressPercent) {
			}
		});
		cardView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
			@Override
			public void onItemClicked(int itemPosition, Object dataObject) {
				// The detail screen gets the same type, category and title, plus the tapped card's
				// id.
				Intent it = new Intent(CainvlangpinxuanActivity.this, CainvlangDetailActivity.class);
				it.putExtra("type", mType);
				it.putExtra("id", ((GoodTouPaio)dataObject).getId());
				it.putExtra("category", mCategoryId);
				it.putExtra("title", getIntent().getStringExtra("title"));
				startActivity(it);
			}
		});
		listView.getRefreshableView().addHeaderView(header);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_back: // 返回
			finish();
			break;
		case R.id.nav_right_button:
			break;
		case R.id.tv_commit: // 提交评论
			// The comment is sent only when the login check passes.
			if (LoginUtils.checkLogin(this)) {
				commitComment();
			}
			break;
		default:
			break;
		}
	}
	
	private PullToRefreshAutoLoadListView listView;
	/**
	 * Comment query params are shared by every page load; "pageindex" is rewritten before each
	 * loadComment call.
	 */
	private HashMap<String, Object> mParams;
	private int mCurrentIndex = 1;
	protected void initData() {
		mParams = new HashMap<String, Object>();
		// The page size of 40 pairs with the "fewer than 40" end-of-list check in onSucceed.
		mParams.put("pageSize", 40);
		mParams.put("pageindex", mCurrentIndex);
		mParams.put("type", mCategoryId);
		loadComment();
		loadCainvlangMsg();
	}

	private void loadCainvlangMsg() {
		// The request's status field is 1, or 3 when mType is 7.
		int status=1;
		if(mType==7){
			status=3;
		}
		RequestJavaBean request = new RequestJavaBean(UrlConstants.GET_LIST_CAILIAO, RequestMethod.POST,
				new TypeToken<BaseResult<ArrayList<GoodTouPaio>>>() {}.getType());
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("category_id", mCategoryId);
		param.put("pageSize", 0);
		param.put("user_id", NewMaterialApplication.getInstance().getUserToken().getUser_id());
		param.put("token", NewMaterialApplication.getInstance().getUserToken().getToken());
		param.put("type",status);
		request.addEncryptMap(param);
		// LOAD_CAINV_MSG routes the reply to the card branch of requestCallBack.
		HttpServer.getInstance().addRequest(this, LOAD_CAINV_MSG, request, requestCallBack, true, false);
	}
	
	private void loadComment() {
		RequestJavaBean request = new RequestJavaBean(UrlConstants.HIGH_SCHOOL_COMMENT, RequestMethod.POST,
				new TypeToken<BaseResult<ArrayList<Comment>>>() {}.getType());
		request.addEncryptMap(mParams);
		HttpServer.getInstance().addRequest(this, LOAD_COMMENT, request, requestCallBack, true, false);
	}

	private void commitComment() {
		// Trimmed text; blank input shows a toast and sends no request.
		String txt = et_comment.getText().toString().trim();
		if (StringUtil.isBlank(txt)) {
			ToastUtil.showShort(this, "评论不能为空");
			return;
		}
		RequestJavaBean request = new RequestJavaBean(UrlConstants.HIGH_SCHOOL_COMMENT_COMMIT, RequestMethod.POST,
				BaseResult.class);
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("txtContent", txt);
		param.put("type", mCategoryId);
		param.put("user_id", NewMaterialApplication.getInstance().getUserToken().getUser_id());
		param.put("token", NewMaterialApplication.getInstance().getUserToken().getToken());
		request.addEncryptMap(param);
		HttpServer.getInstance().addRequest(this, COMMINT_COMMENT, request, requestCallBack, true, true);
	}

	/**
	 * Request codes that the shared callback switches on to tell the three requests apart.
	 */
	private final int LOAD_CAINV_MSG = 10, LOAD_COMMENT = 11, COMMINT_COMMENT = 12;
	private RequestListener requestCallBack = new RequestListener() {

		@Override
		public void onSucceed(int what, Response response) {
			switch (what) {
			case LOAD_CAINV_MSG:
				BaseResult<ArrayList<GoodTouPaio>> result = (BaseResult<ArrayList<GoodTouPaio>>) response.get();
				if (result.getStatus() == 1) {
					// dataList takes the server list, and dataSource gets its own copy of the
					// elements, so the cyclic refill still has the full set while swipes shrink
					// dataList.
					dataList = result.getDs();
					// 刷新数据源
					dataSource.clear();
					dataSource.addAll(dataList);
					cardAdapter.changeDataSet(dataList);
					// 第一条数据
					if (isFirst && dataList.size() > 0) {
						isFirst = false;
						setActivityBgDrawable(dataList.get(0).getImg_url());
					}
				}
				break;
			case LOAD_COMMENT:
				BaseResult<ArrayList<Comment>> result2 = (BaseResult<ArrayList<Comment>>) response.get();
				if (result2.getStatus() == 1) {
					ArrayList<Comment> data = result2.getDs();
					// Page 1 replaces the list and later pages append to it.
					if (mCurrentIndex == 1) {
						adapter.clear();
					}
					adapter.addData(data);
					// A short page marks the end. For example, 25 rows stop load-more, while
					// exactly 40 allow one more request, which returns fewer rows.
					if (data.size() < 40) {
						listView.setHasMore(false);
					} else {
						listView.setHasMore(true);
					}
				}
				// Both indicators are stopped whatever the status, so the refresh and bottom
				// spinners never hang.
				listView.onRefreshComplete();
				listView.onBottomComplete();
				break;
			case COMMINT_COMMENT:
				BaseResult result1 = (BaseResult) response.get();
				if (result1.getStatus() == 1) {
					// 评论成功,刷新
					et_comment.setText("");
					mCurrentIndex = 1;
					mParams.put("pageindex", mCurrentIndex + "");
					loadComment();
					ToastUtil.showShort(CainvlangpinxuanActivity.this, result1.getMsg());
				}
				break;
			}
		}

		@Override
		public void onFailed(int what, Response response) {
			// Only comment-load failures are handled; failed card loads or posts change nothing on
			// screen.
			if (what == LOAD_COMMENT) {
				listView.setHasMore(false);
				listView.onRefreshComplete();
				listView.onBottomComplete();
			}
		}
	};

	/**
	 * Shows the background image view, switches its parent to the trans_bg drawable, and loads the
	 * image with memory caching only, RGB_565 decoding and bg_main as the placeholder and error
	 * image.
	 */
	public void setActivityBgDrawable(String imgPath) {
		iv_main_bg.setVisibility(View.VISIBLE);
		((View) iv_main_bg.getParent()).setBackgroundResource(R.drawable.trans_bg);
		DisplayImageOptions options;
		options = new DisplayImageOptions.Builder().cacheOnDisk(false).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).resetViewBeforeLoading(true)
				.showImageOnFail(R.drawable.bg_main) // 设置图片加载/解码过程中错误时候显示的图片
				.showImageForEmptyUri(R.drawable.bg_main)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnLoading(R.drawable.bg_main) // 设置图片在下载期间显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build();
		
		// Paths without an "http" prefix are treated as relative and get the application's server
		// prefix in front.
		if (!imgPath.startsWith("http")) {
			imgPath = NewMaterialApplication.getInstance().getServerPre() + imgPath;
		}
		ImageLoader.getInstance().displayImage(imgPath, iv_main_bg, options);
	}
}
