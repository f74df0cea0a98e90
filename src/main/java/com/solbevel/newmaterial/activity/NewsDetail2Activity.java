/*
 * Shows one news article or company product page in a WebView, with native controls for likes,
 * favourites, rewards, sharing, attachments and comments. The article id from the intent drives
 * everything: initWebView builds the page address from it, and the requests in initView and
 * initData fetch like, favourite and page details that fill the counters and the selected state of
 * the bottom bar. Like requests use their own inline listener. Favourite add, remove and check
 * requests use the activity as listener and are told apart by what codes in onSucceed. The page
 * calls back through a JavaScript bridge to open native screens.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.FileBean;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.bean.NewsPageDetailBean;
import com.solbevel.newmaterial.bean.NewsPaySuccessEvent;
import com.solbevel.newmaterial.bean.ShouchangStatuBean;
import com.solbevel.newmaterial.bean.UserToken;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.AESUtil;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.EmotionKeyBoardView;
import com.solbevel.newmaterial.view.WebViewSynCookie;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetail2Activity extends BaseActivity {
	private ImageView iv_file;
	private WebViewSynCookie webView;
	private LinearLayout focuseLl;
	private ProgressBar progress;
	private EmotionKeyBoardView emotionKeyBoardView;
	/**
	 * Set once the WebView reports a finished page; onResume checks it so the page's JavaScript
	 * callback is not run before the page exists.
	 */
	private boolean ifLoadPageFinish;

	/**
	 * 点赞状态 0 未点赞 1点赞
	 */
	private int mStatus = 0;
	private TextView tvDianzanCount, tvShoucangCount;
	private LinearLayout dianZanLl;
	/**
	 * Counters mirrored into the like and favourite labels; they are changed locally after each
	 * successful toggle instead of being fetched again.
	 */
	private int dianzanCount, shoucangCount;
	/**
	 * Article id from the intent; it defaults to 0 when the extra is missing and is sent with
	 * every request and page address.
	 */
	private int id;
	private EditText editText;
	private String commentStr;
	private ImageView iv_emoj;

	/**
	 * What codes that let the shared onSucceed tell the add, remove and check favourite responses
	 * apart.
	 */
	private final int ADD_FOUCES = 10, REMOVE_FOCUSE = 15, HAS_FOCUSE = 16;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail2);
	}

	@Override
	protected void initView() {
		setStatusBarColor(R.color.white);
		// The id must be read before initWebView and the login-only requests below, since they all
		// embed it.
		id = getIntent().getIntExtra("id", 0);
		setTitleText("新闻详情");
		setRightButtonDrawable(R.drawable.icon_share_black, "分享");
		findViewById(R.id.nav_right_button).setOnClickListener(this);
		
		progress = findViewById(R.id.progress);
		iv_file = findViewById(R.id.iv_file);
		initWebView(id);
		tvDianzanCount = findViewById(R.id.tvDianzanCount);
		tvShoucangCount = findViewById(R.id.tvShoucangCount);
		focuseLl = findViewById(R.id.focuseLl);
		dianZanLl = findViewById(R.id.dianZanLl);

		// Like and favourite state are only queried for a logged-in user; otherwise the bar keeps
		// its default unselected state until getNewsDetail answers.
		if (NewMaterialApplication.getInstance().isLogin()) {
			getDianzanStatus();
			initFocuseState();
		}
		
		// Builds the floating input row, whose button clicks on tv_submit are routed to
		// onClickEvent through this activity.
		initEmotionKeyBoard();
		findViewById(R.id.openInputRl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emotionKeyBoardView.open();
			}
		});
	}

	/**
	 * 表情键盘处理
	 */
	private void initEmotionKeyBoard() {
		emotionKeyBoardView = (EmotionKeyBoardView) findViewById(R.id.emotionKeyBoardView);
		View floatView = LayoutInflater.from(mContext).inflate(R.layout.float_view, null);
		// initFloatView must run before setInputEditText, because it is what assigns editText and
		// iv_emoj; passing editText earlier would hand over null.
		initFloatView(floatView);
		emotionKeyBoardView.setFloatView(floatView);
		emotionKeyBoardView.setInputEditText(editText);
		emotionKeyBoardView.setOpenChangeListener(new EmotionKeyBoardView.OpenChangeListener() {
			@Override
			public void stateChanged(boolean flag) {
				
			}
		});
		emotionKeyBoardView.setKeyboradChangeLisenter(new EmotionKeyBoardView.KeyboradChangeLisenter() {
			@Override
			public void stateChanged(boolean isEmotionMode) {
				// Swaps the toggle icon so it offers the other input mode: in emotion mode it
				// shows the emoticon background, otherwise the keyboard background.
				if (isEmotionMode) {
					iv_emoj.setImageResource(R.drawable.compose_emoticonbutton_background);
				} else {
					iv_emoj.setImageResource(R.drawable.compose_keyboardbutton_background);
				}
			}
		});
	}

	private void initFloatView(View view) {
		iv_emoj = view.findViewById(R.id.iv_emoj);
		editText = view.findViewById(R.id.inputEt);
		view.findViewById(R.id.tv_submit).setOnClickListener(this);

		iv_emoj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between emotion panel and soft keyboard by opening in the opposite of
				// the current mode.
				emotionKeyBoardView.open(!emotionKeyBoardView.isEmotionInputMode());
			}
		});
	}

	/**
	 * 查询点赞状态
	 */
	private void getDianzanStatus() {
		RequestJavaBean<BaseResult<ShouchangStatuBean>> request = new RequestJavaBean<>(UrlConstants.GET_SHOUCHANG_STATUS, RequestMethod.POST, new TypeToken<BaseResult<ShouchangStatuBean>>() {
		}.getType());
		HashMap<String, Object> params = new HashMap<>();
		params.put("article_id", id);
		params.put("favourite_type", 1);
		request.addEncryptMap(params);
		HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ShouchangStatuBean>>() {
			@Override
			public void onSucceed(int what, Response<BaseResult<ShouchangStatuBean>> response) {
				BaseResult<ShouchangStatuBean> result = response.get();
				// Only a status of 1 counts as success; any other status leaves mStatus and the
				// selected state unchanged.
				if (result.getStatus() == 1) {
					ShouchangStatuBean ds = result.getDs();
					// Reads favourite_status from this response but stores it as the like state in
					// mStatus, which drives dianZanLl.
					mStatus = ds.getFavourite_status();
					if (mStatus == 0) {
						dianZanLl.setSelected(false);
					} else {
						dianZanLl.setSelected(true);
					}
				}
			}

			@Override
			public void onFailed(int what, Response<BaseResult<ShouchangStatuBean>> response) {
			}
		}, true, true);
	}

	/**
	 * 初始化关注状态
	 */
	private void initFocuseState() {
		// Sends the user id and article id; the reply is handled under HAS_FOCUSE in onSucceed,
		// with this activity as listener.
		HashMap<String, Object> params = new HashMap<>();
		params.put("user_id", NewMaterialApplication.getInstance().getUserToken().getUser_id());
		params.put("article_id", id);
		RequestJavaBean<BaseResult> request = new RequestJavaBean<>(UrlConstants.GET_FOCUSE_STATE_URL, RequestMethod.POST, BaseResult.class);
		request.addEncryptMap(params);
		HttpServer.getInstance().addRequest(this, HAS_FOCUSE, request, this, true, false);
	}

	private void initWebView(int id) {
		// A product page opened from CompanyProductFragment takes the id in plain form; every
		// other source gets the id, plus user_id when user info exists, packed into one encrypted
		// param value.
		String url = "";
		if ("CompanyProductFragment".equals(getIntent().getStringExtra("class"))) {// 企业产品
			url = "https://m.portal.example/news/app_product.aspx?id=" + id;
		} else {
			HashMap<String, Object> params = new HashMap<>();
			params.put("id", id);
			if (NewMaterialApplication.getInstance().getUserInfo() != null) {
				params.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
			}
			url = "https://m.portal.example/news/app_detail.aspx?param=" + AESUtil.getInstance().produceParams(params);
		}
		webView = (WebViewSynCookie) findViewById(R.id.wv_webview);
		android.webkit.WebSettings settings = webView.getSettings();
		// JavaScript must stay enabled, since both the MyBrowserAPI bridge and the
		// handlePageCallBack call in onResume depend on it.
		settings.setJavaScriptEnabled(true); // 支持JS
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) { // 载入过程中的监控
				super.onProgressChanged(view, newProgress);
				progress.setProgress(newProgress);
			}

			public void onReceivedTitle(WebView view, String title) { // 获取网页标题
				super.onReceivedTitle(view, title);
				// Replaces the fixed title set in initView with the page's own title once it
				// arrives.
				setTitleText(title);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) { // 证书无效时不加载
				// Cancelling the handler stops the load on any SSL error, so such a page never
				// finishes and ifLoadPageFinish stays false.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progress.setVisibility(View.GONE);
				// From here on, each onResume calls the page's handlePageCallBack.
				ifLoadPageFinish = true;
			}
		});
		webView.addJavascriptInterface(new Object() {
			/**
			 * 与网页交互的接口 问答点击关注回调 开始回答回调
			 * shang页面上：（及时显示打赏人）
			 * 
			 * @param message
			 */
			@JavascriptInterface
			public void handleClick(String message) {
				handleClick(message, null);
			}

			@JavascriptInterface
			public void handleClick(final String message, String urlJson) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject jsonObject = new JSONObject(message);
							// getString throws when type is missing; that JSONException is caught
							// below and the click is dropped.
							if ("1".equals(jsonObject.getString("type"))) {
								// 打赏
								Intent shangInten = new Intent(NewsDetail2Activity.this, AwardActivity.class);
								shangInten.putExtra("article_id", id);
								shangInten.putExtra("userImg", jsonObject.getString("shang_img"));
								shangInten.putExtra("userName", jsonObject.getString("shang_username"));
								// Request code 0 makes onActivityResult reload the page on return,
								// so the page can show the new reward.
								startActivityForResult(shangInten, 0);
							} else if ("2".equals(jsonObject.getString("type"))) {
								// 我要问问题
								if (LoginUtils.checkLogin(NewsDetail2Activity.this)) {
									Intent questionIntent = new Intent(NewsDetail2Activity.this, FabuActivity.class);
									questionIntent.putExtra("item", 160526002);
									startActivity(questionIntent);
								}
								return;
							} else if ("3".equals(jsonObject.getString("type"))) {
								// 回答
								if (LoginUtils.checkLogin(NewsDetail2Activity.this)) {
									Intent questionIntent = new Intent(NewsDetail2Activity.this, FabuActivity.class);
									questionIntent.putExtra("item", 16081801);
									questionIntent.putExtra("article_id", id);
									startActivity(questionIntent);
								}
								return;
							} else if ("4".equals(jsonObject.getString("type"))) {
								// 订阅号
								if (LoginUtils.checkLogin(NewsDetail2Activity.this)) {
									Intent accountInten = new Intent(NewsDetail2Activity.this,
											DingyuehaoDetailActivity.class);
									accountInten.putExtra("title", "");
									accountInten.putExtra("keyId", jsonObject.getString("cid"));
									accountInten.putExtra("event", 1);
									startActivity(accountInten);
								}
								return;
							} else {
								// Any other type is read as a HomeBanner from the same JSON and
								// handed to AppUtils.doPageJump to pick the screen.
								HomeBanner bannerInfo = new Gson().fromJson(message, HomeBanner.class);
								AppUtils.doPageJump(mContext, bannerInfo);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}

			@JavascriptInterface
			public void GoPage(final String message) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject jo = new JSONObject(message);
							// Unlike handleClick, there is no type switch: every message goes
							// straight to doPageJump, and a message that is not valid JSON is
							// dropped with its stack trace.
							HomeBanner bannerInfo = new Gson().fromJson(jo.toString(), HomeBanner.class);
							AppUtils.doPageJump(NewsDetail2Activity.this, bannerInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}, "MyBrowserAPI");
		webView.loadUrl(url);
		// Passes the configured WebView to the base class once loading has started.
		setWebView(webView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
		// pauseTimers affects every WebView in the process, so the matching resumeTimers in
		// onResume must run.
		webView.pauseTimers();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
		webView.resumeTimers();
		// The first onResume usually runs before the page has finished, so the callback is
		// skipped; it runs on later returns, such as after a login or payment screen.
		if (ifLoadPageFinish) {
			webView.loadUrl("javascript:handlePageCallBack()");
			Log.i("TAG", "**************************加载handlePageCallBack()方法************************");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Loading is stopped and both clients are detached before destroy, so no callbacks reach
		// the activity afterwards; the field is then nulled.
		webView.stopLoading();
		webView.setWebChromeClient(null);
		webView.setWebViewClient(null);
		webView.destroy();
		webView = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 0 is used only for AwardActivity launches, from the reward button and from bridge
		// type 1; the page reloads for any result code, cancelled included.
		if (requestCode == 0) {
			webView.reload();
		}
	}

	@Override
	protected void bindEvent() {
		findViewById(R.id.tougaoLl).setOnClickListener(this);
		findViewById(R.id.dashangRl).setOnClickListener(this);
		findViewById(R.id.focuseLl).setOnClickListener(this);
		findViewById(R.id.dianZanLl).setOnClickListener(this);

		/** 支付成功 */
		add(RxBus.getDefault().register(NewsPaySuccessEvent.class, new Consumer<NewsPaySuccessEvent>() {
			@Override
			public void accept(NewsPaySuccessEvent t) {
				webView.reload();
			}
		}));
	}

	@Override
	protected void initData() {
		// Attachments are only looked up for news articles, not product pages, so iv_file keeps
		// its layout visibility there.
		if (!"CompanyProductFragment".equals(getIntent().getStringExtra("class"))) {
			loadFiles();
		}
		getNewsDetail();
	}

	/**
	 * Public and taking a View, so it can be bound as an XML onClick handler; it opens the
	 * attachment list only for a logged-in user.
	 */
	public void downLoadFile(View view) {
		if (LoginUtils.checkLogin(this)) {
			Intent fileIntent = new Intent(this, DownLoadFileActivity.class);
			fileIntent.putExtra("article_id", id);
			startActivity(fileIntent);
		}
	}

	/**
	 * 加载附件
	 */
	private void loadFiles() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("article_id", id);
		RequestJavaBean<BaseResult<ArrayList<FileBean>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_ATTATCH, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<FileBean>>>() {
		}.getType());
		requestJavaBean.addEncryptMap(params);
		HttpServer.getInstance().addRequest(this, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<FileBean>>>() {
			@Override
			public void onSucceed(int what, Response<BaseResult<ArrayList<FileBean>>> response) {
				BaseResult<ArrayList<FileBean>> result = response.get();
				if (result.getStatus() == 1) {
					ArrayList<FileBean> fileBeans = result.getDs();
					// An empty or null list hides the attachment icon; a failed request or non-1
					// status leaves its visibility as it was.
					if (fileBeans == null || fileBeans.size() == 0) {
						iv_file.setVisibility(View.GONE);
					} else {
						iv_file.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onFailed(int what, Response<BaseResult<ArrayList<FileBean>>> response) {
			}
		}, true, false);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tougaoLl:
			startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "我要投稿").putExtra("keyId", id));
			break;
		case R.id.dashangRl:// 打赏
			Intent intent = new Intent(this, AwardActivity.class);
			intent.putExtra("article_id", id);
			startActivityForResult(intent, 0);
			break;
		case R.id.dianZanLl: // 点赞
			if (LoginUtils.checkLogin(this)) {
				dianZan();
			}
			break;
		case R.id.focuseLl:// 收藏
			if (LoginUtils.checkLogin(NewsDetail2Activity.this)) {
				// The selected state of focuseLl decides whether the click removes or adds the
				// favourite, so it must stay in step with the server state.
				if (focuseLl.isSelected()) {
					removeFocuse();
				} else {
					addFocuse();
				}
			}
			break;
		case R.id.nav_right_button:
			if(getIntent() != null){
				HashMap<String, Object> map = new HashMap<>();
				map.put("article_id", id);
				ShareUtils.getInstance(this).shareDetailCommon(map);
			}
			break;
		case R.id.tv_submit: // 提交评论
			if (LoginUtils.checkLogin(this)) {
				submitComment();
			}
			break;
		}
	}

	private void dianZan() {
		RequestJavaBean<BaseResult> request = new RequestJavaBean<>(UrlConstants.SHOUCHANG, RequestMethod.POST, BaseResult.class);
		HashMap<String, Object> params = new HashMap<>();
		params.put("id", id);
		// mStatus is flipped before sending so the request carries the target state. Example: from
		// 0 with 3 likes, status 1 is sent, and on success the count becomes 4 and the label reads
		// the like text followed by 4.
		if (mStatus == 1) {
			mStatus = 0;
		} else {
			mStatus = 1;
		}
		params.put("status", mStatus);
		params.put("favourite_type", 1);
		request.addEncryptMap(params);

		HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
			@Override
			public void onSucceed(int what, Response<BaseResult> response) {
				BaseResult result = response.get();
				if (result.getStatus() == 1) {
					if (mStatus == 0) {
						dianZanLl.setSelected(false);
						dianzanCount--;
						// After a decrement to 0 or below the label drops the number and shows
						// only the like text.
						if (dianzanCount > 0) {
							tvDianzanCount.setText("点赞" + dianzanCount);
						} else {
							tvDianzanCount.setText("点赞");
						}
					} else {
						dianZanLl.setSelected(true);
						dianzanCount++;
						if (dianzanCount > 0) {
							tvDianzanCount.setText("点赞" + dianzanCount);
						} else {
							tvDianzanCount.setText("点赞");
						}
					}
					showToast(result.getMsg() + "");
				} else {
					// A non-1 status or network failure flips mStatus back, undoing the optimistic
					// change so the next click sends the same target again.
					mStatus = mStatus == 1 ? 0 : 1;
				}
			}

			@Override
			public void onFailed(int what, Response<BaseResult> response) {
				mStatus = mStatus == 1 ? 0 : 1;
			}
		}, true, true);
	}

	/**
	 * 取消收藏
	 */
	private void removeFocuse() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("user_id", NewMaterialApplication.getInstance().getUserToken().getUser_id());
		params.put("token", NewMaterialApplication.getInstance().getUserToken().getToken());
		// Removal sends the article as id, while addFocuse sends it as article_id; each uses its
		// own what code for onSucceed.
		params.put("id", id);
		RequestJavaBean<BaseResult> request = new RequestJavaBean<>(UrlConstants.FAVOUR_DEL, RequestMethod.POST, BaseResult.class);
		request.addEncryptMap(params);
		HttpServer.getInstance().addRequest(this, REMOVE_FOCUSE, request, this, true, true);
	}

	/**
	 * 收藏文章
	 */
	private void addFocuse() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("user_id", NewMaterialApplication.getInstance().getUserToken().getUser_id());
		params.put("token", NewMaterialApplication.getInstance().getUserToken().getToken());
		params.put("article_id", id);
		RequestJavaBean<BaseResult> request = new RequestJavaBean<>(UrlConstants.FAVOUR_ADD, RequestMethod.POST, BaseResult.class);
		request.addEncryptMap(params);
		HttpServer.getInstance().addRequest(this, ADD_FOUCES, request, this, true, true);
	}

	/**
	 * 提交评论
	 */
	private void submitComment() {
		commentStr = editText.getText().toString();
		// Blank input is rejected locally with a toast, so no request is made.
		if (StringUtil.isBlank(commentStr)) {
			showToast("评论不能为空");
			return;
		}
		UserToken userToken = NewMaterialApplication.getInstance().getUserToken();
		HashMap<String, Object> params = new HashMap<>();
		params.put("article_id", id + "");
		params.put("txtContent", commentStr);
		params.put("user_id", userToken.getUser_id());
		params.put("token", userToken.getToken());

		RequestJavaBean<BaseResult> request = new RequestJavaBean<>(UrlConstants.SUBMIT_COMMENT_URL, RequestMethod.POST, BaseResult.class);
		request.addEncryptMap(params);
		HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult>() {
			@Override
			public void onSucceed(int what, Response<BaseResult> response) {
				BaseResult result = response.get();
				if (result.getStatus() == 1) {
					// On success the page is reloaded to show the new comment, then the input is
					// cleared and the keyboard closed.
					webView.reload();
					editText.setText("");
					emotionKeyBoardView.close();
				}
			}

			@Override
			public void onFailed(int what, Response<BaseResult> response) {
			}
		}, true, false);
	}

	private void getNewsDetail() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("id", id);
		RequestJavaBean<BaseResult<NewsPageDetailBean>> request = new RequestJavaBean<>(UrlConstants.GET_NEWS_PAGE_DETAIL, RequestMethod.POST, new TypeToken<BaseResult<NewsPageDetailBean>>() {
		}.getType());
		request.addEncryptMap(params);
		HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<NewsPageDetailBean>>() {
			@Override
			public void onSucceed(int what, Response<BaseResult<NewsPageDetailBean>> response) {
				BaseResult<NewsPageDetailBean> result = response.get();
				if (result.getStatus() == 1) {
					NewsPageDetailBean ds = result.getDs();
					// Sets the like state and both counters from the page detail, overriding any
					// value set earlier by getDianzanStatus when this reply arrives later.
					mStatus = ds.getThumbup_status();
					dianzanCount = ds.getThumbup_count();
					shoucangCount = ds.getFavourite_count();
					if (dianzanCount > 0) {
						tvDianzanCount.setText("点赞" + dianzanCount);
					} else {
						tvDianzanCount.setText("点赞");
					}

					if (shoucangCount > 0) {
						tvShoucangCount.setText("收藏" + shoucangCount);
					} else {
						tvShoucangCount.setText("收藏");
					}

					if (ds.getFavourite_status() == 0) {
						focuseLl.setSelected(false);
					} else {
						focuseLl.setSelected(true);
					}

					if (ds.getThumbup_status() == 0) {
						dianZanLl.setSelected(false);
					} else {
						dianZanLl.setSelected(true);
					}

					// Page type 1 hides the whole controls layout; every other type shows it.
					if (ds.getPage_type() == 1) {
						findViewById(R.id.controlsLayout).setVisibility(View.GONE);
					} else {
						findViewById(R.id.controlsLayout).setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onFailed(int what, Response<BaseResult<NewsPageDetailBean>> response) {
			}
		}, true, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open input panel, then walks back through WebView history, and
			// only then falls through to the default handling.
			if (emotionKeyBoardView.isOpenState()) {
				emotionKeyBoardView.close();
				return true;
			}
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSucceed(int what, Response response) {
		switch (what) {
		case ADD_FOUCES: // 收藏
			// Example: with 2 favourites, success selects focuseLl and the label shows the
			// favourite text followed by 3.
			BaseResult result1 = (BaseResult) response.get();
			if (result1.getStatus() == 1) {
				showToast(result1.getMsg());
				focuseLl.setSelected(true);
				shoucangCount++;
				if (shoucangCount > 0) {
					tvShoucangCount.setText("收藏" + shoucangCount);
				} else {
					tvShoucangCount.setText("收藏");
				}
			}
			break;
		case REMOVE_FOCUSE: // 取消收藏
			BaseResult response2 = (BaseResult) response.get();
			if (response2.getStatus() == 1) {
				showToast(response2.getMsg());
				focuseLl.setSelected(false);
				shoucangCount--;
				// Removing from 1 leaves 0, so the label falls back to the bare favourite text
				// without a number.
				if (shoucangCount > 0) {
					tvShoucangCount.setText("收藏" + shoucangCount);
				} else {
					tvShoucangCount.setText("收藏");
				}
			}
			break;
		case HAS_FOCUSE:
			BaseResult result2 = (BaseResult) response.get();
			if (result2.getStatus() == 1) {
				try {
					// Reads favourite from the raw JSON of the result; only a value of 1 selects
					// focuseLl, and any other value leaves the selection as it was.
					int isFocuse = result2.getJsonObject().getInt("favourite");
					if (isFocuse == 1) {// 已收藏
						focuseLl.setSelected(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	public void onFailed(int what, final Response response) {

	}
}
