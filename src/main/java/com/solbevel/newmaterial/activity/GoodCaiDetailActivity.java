/*
 * Shows one entry of the good-materials contest and lets the user vote for it. initData posts the
 * id from the launching intent, plus the user id and token when logged in. It then fills the
 * image, title, category, ranking, HTML body and vote count from the first element of the
 * response's "ds" array. The vote bar's look depends on hasVote. While voting is open, its click
 * listener calls touPiao, which posts a vote and, on status 1, switches the bar to the voted
 * style. The views found in initView are written by both network callbacks, so they must be
 * assigned before any response arrives.
 */
package com.solbevel.newmaterial.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.HCDetail;
import com.solbevel.newmaterial.utils.AsyncHttpClientUtil;
import com.solbevel.newmaterial.utils.LoginUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @类描述：好材料大赛详情
 *
 */
public class GoodCaiDetailActivity extends BaseActivity{
	
	private ImageView iv_pic;
	private TextView tv_company;
	private TextView tv_type;
	private TextView tv_current;
	private WebView webView;
	/**
	 * Vote bar whose background and clickability are restyled together with tv_toupaio and
	 * tv_piao_num, both when the detail loads and after a successful vote.
	 */
	private RelativeLayout rl_toupiao;
	private TextView tv_toupaio;
	private TextView tv_piao_num;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_cai_detail);
	}
	
	@Override
	protected void initView() {
		setTitleText("好材料榜");
		setRightButtonVisibility(true);
		iv_pic=(ImageView) findViewById(R.id.iv_pic);
		tv_company=(TextView) findViewById(R.id.tv_company);
		tv_type=(TextView) findViewById(R.id.tv_type);
		tv_current=(TextView) findViewById(R.id.tv_current);
		webView = (WebView) findViewById(R.id.webView);
		rl_toupiao=(RelativeLayout) findViewById(R.id.rl_toupiao);
		tv_toupaio=(TextView) findViewById(R.id.tv_toupaio);
		tv_piao_num=(TextView) findViewById(R.id.tv_piao_num);
		initWebView();
	}
	
	/**
	 * Prepares the WebView for the HTML page built in initData: the wide viewport with overview
	 * mode scales the page to the screen width, and the view is made not focusable.
	 */
	private void initWebView() {
		webView.getSettings().setDefaultTextEncodingName("UTF-8");// 设置文本编码
		webView.getSettings().setUseWideViewPort(true);// 使用宽视口
		webView.getSettings().setLoadWithOverviewMode(true);// 按概览模式加载，使页面适应屏幕宽度
		webView.setScrollbarFadingEnabled(false);//WebView滚动条
		webView.setFocusable(false);
		webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER); 
	}

	@Override
	protected void bindEvent() {

	}

	@Override
	protected void initData() {
		RequestParams params=new RequestParams();
		// getStringExtra returns null when the "id" extra is absent, and that null is what gets
		// put into the request.
		params.put("id", getIntent().getStringExtra("id"));
		// Anonymous requests still send user_id and token as empty strings, so both keys are
		// always present in the request.
		if (NewMaterialApplication.getInstance().isLogin()) {
			params.put("user_id", NewMaterialApplication.getInstance().getUserToken().getUser_id());
			params.put("token",  NewMaterialApplication.getInstance().getUserToken().getToken());
		}else {
			params.put("user_id", "");
			params.put("token", "");
		}
		// The dialog is dismissed in both failure overloads and at the start of onSuccess.
		showProcessDialog("正在加载中");
		  AsyncHttpClientUtil.getInstance(this).post("http://m.sample-host.example/service/guanzhuApi.ashx?action=GethaocailiaoDetail", params, new JsonHttpResponseHandler(){
			   // Both onFailure overloads are overridden because JsonHttpResponseHandler calls the
			   // JSON one or the String one depending on whether the error body parses as JSON.
			   @Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					showToast("请求出错");
					dismissProcessDialog();
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					showToast("请求出错");
					dismissProcessDialog();
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					dismissProcessDialog();
					try {
						// optJSONArray returns null for a missing or non-array "ds", so this guard
						// covers that case and an empty array before get(0). Both cases fall
						// through to the toast.
						if (response.optJSONArray("ds")!=null && response.optJSONArray("ds").length()>0) {
							  ArrayList<HCDetail> hcDetails = new Gson().fromJson(response.getJSONArray("ds").toString(), 
								        new TypeToken<ArrayList<HCDetail>>() {}.getType());
							  // Only the first record is shown; any further elements are ignored.
							  final HCDetail hcDetail=hcDetails.get(0);
							    // The image path from the server is appended to the host prefix to
							    // form the full image address.
							    ImageLoader.getInstance().displayImage("http://m.sample-host.example" + hcDetail.getImg_url(), iv_pic);
							    tv_company.setText(hcDetail.getTitle());
							    tv_type.setText("类别："+hcDetail.getCategory());
							    tv_current.setText("当前排位：第 "+hcDetail.getPaiwei()+" 位");
							    // The fixed HTML shell supplies a device-width viewport, images
							    // capped at 100% width and word wrapping, so the server's content
							    // fragment fits the screen.
							    StringBuilder sb = new StringBuilder(
										"<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0;\"name=\"viewport\"/><meta content=\"telephone=no\"name=\"format-detection\"/><meta content=\"email=no\"name=\"format-detection\"/><style type=\"text/css\">a,button,input{-webkit-tap-highlight-color:rgba(0,0,0,0);-webkit-tap-highlight-color:transparent}img{max-width:100%}*{word-wrap:break-word}td{border-style:solid}</style></head><body></body></html>");
								// The fragment goes right before the closing body tag, e.g.
								// content "<p>x</p>" yields "<body><p>x</p></body>".
								sb.insert(sb.indexOf("</body>"), hcDetail.getContent());
								// 加载并显示html代码
								 webView.loadDataWithBaseURL("", sb.toString(), "text/html", "UTF-8", "");
								 tv_piao_num.setText("(票数："+hcDetail.getVoteNum()+" )");
								 // hasVote equal to 1 greys out the bar and makes it unclickable;
								 // any other value gets the orange clickable bar with a vote
								 // listener.
								 if (hcDetail.getHasVote()==1) {
										rl_toupiao.setBackgroundColor(Color.parseColor("#F1F0EE"));
										tv_toupaio.setText("已投");
										tv_toupaio.setTextColor(Color.parseColor("#6E6C67"));
										tv_piao_num.setTextColor(Color.parseColor("#6E6C67"));
										rl_toupiao.setClickable(false);
								}else {
									rl_toupiao.setClickable(true);
									rl_toupiao.setBackgroundColor(Color.parseColor("#FFA821"));
									tv_toupaio.setText("我要投票");
									tv_toupaio.setTextColor(Color.parseColor("#FFFFFF"));
									tv_piao_num.setTextColor(Color.parseColor("#FFFFFF"));
								    // The listener captures the final hcDetail, so touPiao
								    // receives exactly the record that is displayed.
								    rl_toupiao.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											touPiao(hcDetail);
										}
									});
								}
						}else {
							showToast("当前没有详情信息");
						}
					} catch (Exception e) {
						// Parse or view errors are only logged; the dialog is already dismissed,
						// so the screen keeps whatever was set before the error.
						e.printStackTrace();
					}
				}
		    });
		
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.nav_right_button:
			  // Concatenating with "" turns a missing id extra into the text "null" rather than
			  // passing null.
			  share(getIntent().getStringExtra("id")+"", null, null);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 投票
	 */
	@SuppressWarnings("deprecation")
	public void touPiao(final HCDetail hcd){
		   // When checkLogin returns false, no request is sent.
		   if (LoginUtils.checkLogin(this)) {
				RequestParams params=new RequestParams();
				params.put("user_id",NewMaterialApplication.getInstance().getUserToken().getUser_id());
				params.put("token",NewMaterialApplication.getInstance().getUserToken().getToken());
				// The vote target is the id from the parsed detail record, not the intent extra.
				params.put("id",hcd.getId()+"");
				showProcessDialog("正在投票");
				  AsyncHttpClientUtil.getInstance(this).post("http://m.sample-host.example/service/guanzhuApi.ashx?action=Vote", params, new JsonHttpResponseHandler(){
					   @Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
						  dismissProcessDialog();
							// Unlike the JSON failure path, this overload shows the raw response
							// text as the toast.
							showToast(responseString);
						}
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							dismissProcessDialog();
							showToast("请求出错");
						}
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							dismissProcessDialog();
							try {
								// On status 1 the count is computed locally as the loaded voteNum
								// plus one, e.g. 41 shows as 42. The request is not repeated and
								// hcd itself is not updated.
								if (response.getInt("status")==1) {
									//投票成功修改票数和样式
									tv_piao_num.setText("(票数："+(hcd.getVoteNum()+1)+" )");
									rl_toupiao.setBackgroundColor(Color.parseColor("#F1F0EE"));
									tv_toupaio.setText("已投");
									tv_toupaio.setTextColor(Color.parseColor("#6E6C67"));
									tv_piao_num.setTextColor(Color.parseColor("#6E6C67"));
									rl_toupiao.setClickable(false);
								}
								// The server's msg is shown for success and failure alike; a
								// missing status or msg key throws JSONException and skips the
								// toast.
								showToast(response.get("msg").toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
				    });
			   }
	}

}
