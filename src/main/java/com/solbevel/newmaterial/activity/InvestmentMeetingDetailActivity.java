/*
 * Shows a server-hosted detail page for the id passed in the launching intent inside a WebView,
 * and wires page events, sharing and a shouChang toggle around it. initData builds the page URL
 * and starts loadShareMessage, whose HongbaoInfoBean later decides whether leaving the screen
 * first shows showHongbaoMessage, rate-limited by a timestamp kept in preferences. Each onResume
 * re-reads the shouChang status into mStatus and sends handlePageCallBack events to the page.
 * Share rows in the dialogs route to onClickEvent, which picks a ShareUtils call by view id and
 * group id. A contact-pick chain (getShareLink, onActivityResult, getContactPhone,
 * sendSmsWithBody) builds and prefills an SMS that carries a share link.
 */
package com.solbevel.newmaterial.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.FavoriteStatuBean;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.bean.HongbaoInfoBean;
import com.solbevel.newmaterial.bean.ShareBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.PreferencesUtils;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.view.WebViewSynCookie;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class InvestmentMeetingDetailActivity extends BaseActivity {
	private WebViewSynCookie webView;
	/**
	 * Stays null until loadShareMessage gets a response with status 1; while it is null, the back
	 * button and back key leave without a dialog.
	 */
	private HongbaoInfoBean hongbaoInfoBean;
	private ProgressBar progress;

	/**
	 * Picks which event the first handlePageCallBack call carries: onPageInit on the first resume,
	 * onPageResume on every later one.
	 */
	private boolean firstResume = true;
	private PopupWindow mPopupWindow;
	/**
	 * 1 means the shouChang state is set (red heart), 0 means it is not; shouChang flips it before
	 * its request and flips it back if the request fails.
	 */
	private int mStatus = 0;
	/**
	 * Holds the four-second countdown subscription started by getShouChangStatus, so onError and
	 * onComplete can dispose it.
	 */
	private Disposable mDisposable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_investment_meeting_detail);
	}

	@Override
	protected void initView() {
		setStatusBarColor(R.color.white);
		setRightButtonDrawable(R.drawable.icon_share_black,"分享");
		// Starts with the gray heart; only a status of 1 from getShouChangStatus or a successful
		// shouChang turns it red.
		setRightButtonLeftDrawable(R.drawable.icon_heart_gray,"收藏","#555555");

		progress = (ProgressBar) findViewById(R.id.progress);
		initWebView();
	}

	/**
	 * Set by onPageFinished; until then onResume skips the argument-less handlePageCallBack call.
	 */
	private boolean ifLoadPageFinish;

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from another screen re-reads the server state and
		// may show the countdown popup again.
		getShouChangStatus();
		// After a page has finished loading, a resume sends two calls: one without arguments and
		// then one with the event object.
		if (ifLoadPageFinish) {
			webView.loadUrl("javascript:handlePageCallBack()");
			Log.i("TAG", "**************************加载handlePageCallBack()方法************************");
		}
		if (firstResume) {
			firstResume = false;
			webView.loadUrl("javascript:handlePageCallBack({\"event_type\":\"onPageInit\"})");
		} else {
			webView.loadUrl("javascript:handlePageCallBack({\"event_type\":\"onPageResume\"})");
		}
	}
	private void initWebView() {
		webView = (WebViewSynCookie) findViewById(R.id.webView);
		// Needed both for the javascript: URLs sent in onResume and for the MyBrowserAPI bridge
		// added below.
		webView.getSettings().setJavaScriptEnabled(true);
		setWebView(webView);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// newProgress runs from 0 to 100; the bar is hidden in onPageFinished rather than
				// at 100.
				progress.setProgress(newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The page's title replaces the header text each time a new title arrives.
				setTitleText(title);
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load instead of proceeding with it.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					return true;
				}
				if (url.endsWith(".apk")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progress.setVisibility(View.GONE);
				// Stays true for the rest of the activity, including after later in-page
				// navigations.
				ifLoadPageFinish = true;

			}
		});
		// Exposed to page scripts as MyBrowserAPI.handleClick(obj, type); only obj is read.
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void handleClick(final String obj, String type) {
				// Bridge methods are called on a WebView background thread, so the work is posted
				// to the UI thread before starting activities or shares.
				InvestmentMeetingDetailActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// Parsing with JSONObject first means malformed text throws
							// JSONException and is only logged; valid JSON is then mapped by Gson
							// onto HomeBanner.
							JSONObject syncJson = new JSONObject(obj);
							HomeBanner info = new Gson().fromJson(syncJson.toString(), HomeBanner.class);
							if (info != null) {
								// Type 95 shares this page's intent id to PATFORM_WEIXINGFRENT;
								// every other type is handed to AppUtils.doPageJump.
								if (info.getType()==95){
									HashMap<String, Object> map  = new HashMap<>();
									map.put("article_id",getIntent().getStringExtra("id"));
									ShareUtils.getInstance(InvestmentMeetingDetailActivity.this).shareDetailCommon(map,ShareUtils.PATFORM_WEIXINGFRENT);
								}else {
									AppUtils.doPageJump(InvestmentMeetingDetailActivity.this, info);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}, "MyBrowserAPI");



	}

	@Override
	protected void bindEvent() {
		// Applies the same hongbao timing check as onKeyDown, but every path that does not show
		// the dialog finishes the activity; once shown, the dialog's close icon finishes it.
		backRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (hongbaoInfoBean != null) {
						// A stored value of 0 means the dialog was never shown, so it shows at
						// once when the amount is positive and records the current time.
						long lastPop = PreferencesUtils.getLong(InvestmentMeetingDetailActivity.this, "lastHongbaoPOPTime", 0);
						if (lastPop == 0) {
							if (hongbaoInfoBean.getAmount() > 0) {
								showHongbaoMessage();
								PreferencesUtils.putLong(InvestmentMeetingDetailActivity.this, "lastHongbaoPOPTime", System.currentTimeMillis());
							} else {
								finish();
							}
						} else {
							// pop_time is in seconds. For example, stored 1,000,000 ms and
							// pop_time 60 give 1,060,000 ms; pressing back at 1,059,999 finishes,
							// at 1,060,000 shows the dialog again.
							lastPop += hongbaoInfoBean.getPop_time() * 1000L;
							long currentTime = System.currentTimeMillis();
							if (currentTime >= lastPop) {
								if (hongbaoInfoBean.getAmount() > 0) {
									showHongbaoMessage();
									PreferencesUtils.putLong(InvestmentMeetingDetailActivity.this, "lastHongbaoPOPTime", currentTime);
								} else {
									finish();
								}
							}else {
								finish();
							}
						}
					}else {
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}
			}
		});
	}

	@Override
	protected void initData() {
		// Runs alongside the page load; hongbaoInfoBean stays null until its response arrives.
		loadShareMessage();
		// For id 42 and version name 1.0 this yields
		// "<serverPre>/app/activity/activity_detail.aspx?id=42&version=1.0"; "&ud=<user id>" is
		// appended only when user info exists.
		String url = NewMaterialApplication.getInstance().getServerPre() + "/app/activity/activity_detail.aspx?id=" + getIntent().getStringExtra("id")+"&version="+ AppUtils.getVersionName(this);
		if (NewMaterialApplication.getInstance().getUserInfo()!=null){
			url = url+"&ud="+ NewMaterialApplication.getInstance().getUserInfo().getUser_id();
		}
		webView.loadUrl(url);
	}

	/**
	 * Posts the same request as loadShareMessage but reads the untyped result and, on status 1,
	 * shows dialog_hongbao with the "info" string from the raw JSON; its share rows are handled by
	 * onClickEvent.
	 */
	private void showShareMessage() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("id", getIntent().getStringExtra("id"));
		RequestJavaBean<BaseResult> java = new RequestJavaBean<>(UrlConstants.GET_SHARE_MESSAGE, RequestMethod.POST, BaseResult.class);
		java.addEncryptMap(map);
		HttpServer.getInstance().addRequest(this, 0, java, new RequestListener<BaseResult>() {
			@Override
			public void onSucceed(int what, Response<BaseResult> response) {
				BaseResult info = response.get();
				if (info.getStatus() == 1) {
					final View view = LayoutInflater.from(InvestmentMeetingDetailActivity.this).inflate(R.layout.dialog_hongbao, null);
					view.findViewById(R.id.ll_qq_ad).setOnClickListener(InvestmentMeetingDetailActivity.this);
					view.findViewById(R.id.ll_weixin).setOnClickListener(InvestmentMeetingDetailActivity.this);
					view.findViewById(R.id.ll_wx_moment).setOnClickListener(InvestmentMeetingDetailActivity.this);
					view.findViewById(R.id.ll_contact).setOnClickListener(InvestmentMeetingDetailActivity.this);
					TextView detailText = (TextView) view.findViewById(R.id.tv_detail);
					ImageView close = (ImageView) view.findViewById(R.id.iv_close);
					final Dialog dialog = new Dialog(InvestmentMeetingDetailActivity.this, R.style.ActionDialogStyle);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setContentView(view);
					try {
						detailText.setText(info.getJsonObject().getString("info"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					close.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
					// The response may arrive after the activity is destroyed, and showing a
					// dialog then would fail because its window is gone.
					if (!isDestroyed()) {
						dialog.show();
					}
				}
			}

			@Override
			public void onFailed(int what, Response<BaseResult> response) {

			}
		}, true, true);
	}

	/**
	 * The TypeToken keeps the generic type so Gson can build the ds field as a HongbaoInfoBean; a
	 * failure or non-1 status leaves the field as it was.
	 */
	private void loadShareMessage() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("id", getIntent().getStringExtra("id"));
		RequestJavaBean<BaseResult<HongbaoInfoBean>> java = new RequestJavaBean<>(UrlConstants.GET_SHARE_MESSAGE, RequestMethod.POST, new TypeToken<BaseResult<HongbaoInfoBean>>() {
		}.getType());
		java.addEncryptMap(map);
		HttpServer.getInstance().addRequest(this, 0, java, new RequestListener<BaseResult<HongbaoInfoBean>>() {
			@Override
			public void onSucceed(int what, Response<BaseResult<HongbaoInfoBean>> response) {
				BaseResult<HongbaoInfoBean> result = response.get();
				if (result.getStatus() == 1) {
					hongbaoInfoBean = result.getDs();
				}
			}

			@Override
			public void onFailed(int what, Response<BaseResult<HongbaoInfoBean>> response) {
			}
		}, true, true);
	}



	/**
	 * Builds the hongbao dialog: title by group id, amount prefixed with "¥", share rows routed to
	 * onClickEvent, and a close icon that dismisses and finishes.
	 */
	private void showHongbaoMessage() {
		final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_hongbao, null);
		view.findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		// A group id of 0 also makes onClickEvent share the page itself; any other value makes it
		// share the list link for that group.
		if (hongbaoInfoBean.getGroup_id()==0){
			((TextView) view.findViewById(R.id.titleTv)).setText("分享会议立减");
		}else {
			((TextView) view.findViewById(R.id.titleTv)).setText("分享通讯录立减");
		}
		((TextView) view.findViewById(R.id.titleSecondTv)).setText("¥" + hongbaoInfoBean.getAmount());
		view.findViewById(R.id.ll_qq_ad).setOnClickListener(this);
		view.findViewById(R.id.ll_weixin).setOnClickListener(this);
		view.findViewById(R.id.ll_wx_moment).setOnClickListener(this);
		view.findViewById(R.id.sina).setOnClickListener(this);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Multiplication comes before the integer division, so a 1080 px wide screen gives 1080 *
		// 4 / 5 = 864 px.
		lp.width = ScreenUtils.getScreenWidth(mContext) * 4 / 5;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		if (!isDestroyed()) {
			dialog.show();
		}

	}

	@Override
	protected void onClickEvent(View v) {
		// Keyed by article_id with the intent id; used by the group-0 branches and the header
		// share button.
		HashMap<String, Object> map = new HashMap<>();
		map.put("article_id", getIntent().getStringExtra("id"));
		switch (v.getId()) {
			case R.id.ll_qq_ad:
				// The three platform cases repeat one rule: group 0 calls shareDetailCommon with
				// the page map, any other group calls getShareUrl with SHARE_LIST_LINK and a map
				// whose category is that group id.
				if (hongbaoInfoBean.getGroup_id()==0){
					ShareUtils.getInstance(this).shareDetailCommon(map,ShareUtils.PATFORM_QQ);
				}else {
					HashMap<String,Object> map2 = new HashMap<>();
					map2.put("channel","通讯录");
					map2.put("category",hongbaoInfoBean.getGroup_id());
					ShareUtils.getInstance(this).getShareUrl(ShareUtils.PATFORM_QQ, UrlConstants.SHARE_LIST_LINK, map2);
				}
				break;

			case R.id.ll_weixin:
				if (hongbaoInfoBean.getGroup_id()==0){
					ShareUtils.getInstance(this).shareDetailCommon(map,ShareUtils.PATFORM_WEIXING);
				}else {
					HashMap<String,Object> map2 = new HashMap<>();
					map2.put("channel","通讯录");
					map2.put("category",hongbaoInfoBean.getGroup_id());
					ShareUtils.getInstance(this).getShareUrl(ShareUtils.PATFORM_WEIXING, UrlConstants.SHARE_LIST_LINK, map2);
				}
				break;

			case R.id.ll_wx_moment:
				if (hongbaoInfoBean.getGroup_id()==0){
					ShareUtils.getInstance(this).shareDetailCommon(map,ShareUtils.PATFORM_WEIXINGFRENT);
				}else {
					HashMap<String,Object> map2 = new HashMap<>();
					map2.put("channel","通讯录");
					map2.put("category",hongbaoInfoBean.getGroup_id());
					ShareUtils.getInstance(this).getShareUrl(ShareUtils.PATFORM_WEIXINGFRENT, UrlConstants.SHARE_LIST_LINK, map2);
				}
				break;

			case R.id.nav_right_button:
				// The header share button calls shareDetailCommon without a platform.
				ShareUtils.getInstance(this).shareDetailCommon(map);

				break;
			case R.id.nav_right_button_left:
				shouChang();
				break;


		}

	}

	/**
	 * Flips mStatus before sending so the request carries the target state. Example: from 0 it
	 * sends 1; a reply with status 1 paints the red heart, while any other status or a failure
	 * sets mStatus back to 0 and leaves the icon unchanged.
	 */
	private void shouChang() {
		RequestJavaBean<BaseResult> java = new RequestJavaBean<>(UrlConstants.SHOUCHANG,RequestMethod.POST,BaseResult.class);
		HashMap<String, Object> map = new HashMap<>();
		map.put("id", getIntent().getStringExtra("id"));
		if (mStatus==1) {
			mStatus = 0;
		}else {
			mStatus = 1;
		}
		map.put("status", mStatus);
		java.addEncryptMap(map);
		HttpServer.getInstance().addRequest(mContext, 0, java,new RequestListener<BaseResult>() {
			@Override
			public void onSucceed(int what, Response<BaseResult> response) {
				BaseResult result1 = response.get();
				if (result1.getStatus() == 1) {
					if (mStatus == 0) {
						setRightButtonLeftDrawable(R.drawable.icon_heart_gray,"收藏","#555555");
					} else {
						setRightButtonLeftDrawable(R.drawable.icon_heart_red,"收藏","#E63232");
					}

				} else {
					mStatus = mStatus == 1 ? 0 : 1;
				}
			}
			@Override
			public void onFailed(int what, Response<BaseResult> response) {
				mStatus = mStatus == 1 ? 0 : 1;
			}
		},true,true);
	}

	/**
	 * On status 1 paints the red heart; on any other value starts a countdown whose popup shows
	 * when subscribed and is dismissed on completion.
	 */
	private void getShouChangStatus() {
		RequestJavaBean<BaseResult<FavoriteStatuBean>> java = new RequestJavaBean<>(UrlConstants.GET_SHOUCHANG_STATUS,RequestMethod.POST,new TypeToken<BaseResult<FavoriteStatuBean>>(){}.getType());
		HashMap<String,Object> map = new HashMap<>();
		map.put("article_id",getIntent().getStringExtra("id"));
		java.addEncryptMap(map);
		HttpServer.getInstance().addRequest(mContext, 0, java,new RequestListener<BaseResult<FavoriteStatuBean>>() {
			@Override
			public void onSucceed(int what, Response<BaseResult<FavoriteStatuBean>> response) {
				BaseResult<FavoriteStatuBean> result = response.get();
				if (result.getStatus() == 1) {
					mStatus = result.getDs().getFavourite_status();
					if (mStatus==1){
						setRightButtonLeftDrawable(R.drawable.icon_heart_red,"收藏","#E63232");
					}else {
						// interval emits 0, 1, 2, 3 one second apart, map turns them into 3, 2, 1,
						// 0, and take(4) completes after the fourth, about four seconds after
						// subscribing.
						Observable.interval(1, 1, TimeUnit.SECONDS)
								.take(4)
								.map(new Function<Long, Long>() {
									@Override
									public Long apply(Long aLong) throws Exception {
										//把计数转换成剩余秒数，依次为3，2，1，0
										return (4 - aLong) - 1;
									}
								})
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(new Observer<Long>() {
									@Override
									public void onSubscribe(Disposable d) {
										mDisposable = d;
										add(mDisposable);
										// The popup is shown immediately on subscribe, not on the
										// first tick, unless the activity is already finishing.
										if (!isFinishing()){
											showFocusePop();
										}
									}

									@Override
									public void onNext(Long aLong) {
										Logger.e(aLong + "秒");
									}

									@Override
									public void onError(Throwable e) {
										if (mDisposable != null && !mDisposable.isDisposed()) {
											mDisposable.dispose();
										}
									}

									@Override
									public void onComplete() {
										// Disposing again after completion has no effect, so this
										// check only guards a missing subscription.
										if (mDisposable != null && !mDisposable.isDisposed()) {
											mDisposable.dispose();
										}
										//结束的时候把弹窗取消掉
										if (!isFinishing()){
											dissmissShouchangPop();
										}
									}
								});
					}
				}
			}

			@Override
			public void onFailed(int what, Response<BaseResult<FavoriteStatuBean>> response) {

			}
		},true,false);
	}

	private void dissmissShouchangPop(){
		// mPopupWindow exists only after a status-0 response has shown the popup.
		if (mPopupWindow!=null){
			mPopupWindow.dismiss();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		//结束的时候把弹窗取消掉
		dissmissShouchangPop();
	}

	private    void showFocusePop(){
		// A new popup replaces the field on each call, so only the latest one can be dismissed
		// through it.
		mPopupWindow = new PopupWindow(mContext);
		View view = LayoutInflater.from(mContext).inflate(R.layout.pop_shouchang, null);
		mPopupWindow.setContentView(view);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(null);

		// Anchored below the header's heart button.
		mPopupWindow.showAsDropDown(nav_right_button_left);
	}


	/**
	 * Required by the base class; each request in this class passes its own anonymous listener
	 * instead.
	 */
	@Override
	public void onSucceed(int what, Response response) {

	}

	@Override
	public void onFailed(int what, Response response) {

	}


	/**
	 * Back first walks the WebView history; at its start it applies the hongbao timing check,
	 * consuming the key only when the dialog is shown, and otherwise falls through to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}else {
				if (hongbaoInfoBean != null) {
					long lastPop = PreferencesUtils.getLong(this, "lastHongbaoPOPTime", 0);
					if (lastPop == 0) {
						if (hongbaoInfoBean.getAmount() > 0) {
							showHongbaoMessage();
							PreferencesUtils.putLong(this, "lastHongbaoPOPTime", System.currentTimeMillis());
							return true;
						}
					} else {
						lastPop += hongbaoInfoBean.getPop_time() * 1000L;
						long currentTime = System.currentTimeMillis();
						if (currentTime >= lastPop) {
							if (hongbaoInfoBean.getAmount() > 0) {
								showHongbaoMessage();
								PreferencesUtils.putLong(this, "lastHongbaoPOPTime", currentTime);
								return true;
							}
						}
					}
				}
			}

		}


		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Request code for the contact picker started in getShareLink.
	 */
	private final int GET_CONTACT = 10;
	/**
	 * Filled by getShareLink before the picker opens and read when its result returns; stays empty
	 * until a share response succeeds.
	 */
	String msgBody = "";
	/**
	 * On status 1 joins title, a fixed prompt plus the server prefix followed by the returned
	 * path, and the summary with newlines. Example: title "T", msg "/s?a=1", summary "S" give "T",
	 * the prompt with "<serverPre>/s?a=1", then "S" on three lines.
	 */
	private void getShareLink () {
		HashMap<String,Object> map = new HashMap<>();
		map.put("article_id",getIntent().getStringExtra("id"));
		RequestJavaBean<ShareBean> java = new RequestJavaBean<>(UrlConstants.SHARE_URL,RequestMethod.POST,ShareBean.class);
		java.addEncryptMap(map);
		HttpServer.getInstance().addRequest(this, 0, java,new RequestListener<ShareBean>() {
			@Override
			public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<ShareBean> response) {
				ShareBean share = response.get();
				if (share.getStatus() == 1) {
					String shareImageUrl = share.getImg();
					String shareUrl = NewMaterialApplication.getInstance().getServerPre() + share.getMsg();
					String shareTitle = share.getTitle();
					String shareSubTitle = share.getZhaiyao();
					msgBody = shareTitle + "\n申请会员请点击链接 " + shareUrl + "\n" + shareSubTitle;
					Intent intent = new Intent(
							Intent.ACTION_PICK,
							ContactsContract.Contacts.CONTENT_URI);
					startActivityForResult(intent,GET_CONTACT);

				}
			}

			@Override
			public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<ShareBean> response) {

			}
		},true,true);
	}

	/**
	 * The result for this code checks SEND_SMS before starting getShareLink.
	 */
	private final int REQUEST_CONTACT_PERMISSION = 111;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case GET_CONTACT:
				if (resultCode == RESULT_OK) {
					// A null cursor for the picked contact opens the AndPermission settings dialog
					// instead of building an SMS.
					Cursor cursor =  managedQuery(data.getData(), null, null, null, null);
					if (cursor != null) {
						cursor.moveToFirst();
						// The number is empty when the contact has no mobile entry; the SMS screen
						// then opens with no recipient.
						String num = getContactPhone(cursor);
						sendSmsWithBody(num,msgBody);
					}else {
						AndPermission.defaultSettingDialog(this, 66)
								.setTitle("权限限制")
								.setMessage("读取联系人、短信权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
								.setPositiveButton("好，去设置")
								.show();
					}
				}
				break;
			case REQUEST_CONTACT_PERMISSION:
				if (AndPermission.hasPermission(this, Manifest.permission.SEND_SMS)) {
					getShareLink();
				}
				else {
					showToast("无法获取权限,请检查手机是否正常!");
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Reads HAS_PHONE_NUMBER from the caller's cursor, which must sit on a row, then queries the
	 * phone rows for that contact id and keeps only TYPE_MOBILE numbers; returns an empty string
	 * when there are none.
	 */
	private String getContactPhone(Cursor cursor) {
		int phoneColumn = cursor
				.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
		int phoneNum = cursor.getInt(phoneColumn);
		String res = "";
		if (phoneNum > 0) {
			// 获得联系人的ID号
			int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
			String contactId = cursor.getString(idColumn);
			// 获得联系人电话的cursor
			Cursor phone = getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
					null, null);
			if (phone.moveToFirst()) {
				for (; !phone.isAfterLast(); phone.moveToNext()) {
					int index = phone
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int typeindex = phone
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
					int phone_type = phone.getInt(typeindex);
					String phoneNumber = phone.getString(index);
					// 只取手机号码
					switch (phone_type) {
						// When a contact has several mobile numbers, the last one in the cursor
						// wins.
						case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
							res = phoneNumber;
							break;
					}
				}
			}
			// Only the phone cursor opened here is closed; the contact cursor comes from
			// managedQuery, which ties it to the activity.
			if (!phone.isClosed()) {
				phone.close();
			}
		}
		return res;
	}

	/**
	 * @Title sendSmsWithBody
	 * @Description 跳至短信界面
	 * @param ph 电话号码
	 * @param body 短信内容
	 */
	public void sendSmsWithBody (String ph, String body) {
		// ACTION_SENDTO with an smsto: URI opens a messaging app with the number and sms_body
		// filled in; the user still sends it.
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("smsto:" + ph));
		intent.putExtra("sms_body", body);
		startActivity(intent);
	}
}
