/*
 * Runs the login screen, which signs a user in either with a phone number and SMS code or through
 * a Sina Weibo, QQ or WeChat authorization, and also opens password login, forgotten-password and
 * agreement pages. Requesting a code starts a 60-second countdown on the code button. A successful
 * login returns a UserToken, which is saved and used to register JPush tags and an alias;
 * loadUserInfo then fetches the profile, records whether the account changed, posts a
 * LoginStatusEvent and finishes with RESULT_OK. The OAuth path passes through LoginApi and
 * UserManagerUtils.loginByOAuth and then joins the same save, push-registration and loadUserInfo
 * steps.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.reflect.TypeToken;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.LoginStatusEvent;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.bean.UserToken;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.LoginApi;
import com.solbevel.newmaterial.utils.OnLoginListener;
import com.solbevel.newmaterial.utils.PreferencesUtils;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.utils.UserManagerUtils;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseActivity {

	private TextView codeTv,forgetPwdTv,login_btn;
	private EditText codeEt,mobileEt;
	/**
	 * Time in milliseconds of the last back press that was held back. It starts at 0, so the first
	 * press always counts as a fresh one.
	 */
	private long mExitTime;
	/**
	 * Holds the countdown subscription so that onDestroy can stop it.
	 */
	private Disposable mDisposable;
	/**
	 * Set by onClickEvent to "sina", "qq" or "weixin" just before oauthLogin runs. The OAuth
	 * success callback reads it later and sends it to the server, so it must be set before the
	 * login starts.
	 */
	private String loginType = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		NewMaterialApplication.getInstance().addTempPages(this);

	}

	@Override
	protected void initView() {
		setStatusBarColor(R.color.white);
		setRightButtonText("密码登录","#06be6a");
		setTitleText("");
		setBackViewVisibility(false);
		// The views registered with this listener are the ids that the switch in onClickEvent
		// handles.
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.wechatIv).setOnClickListener(this);
		findViewById(R.id.qqIv).setOnClickListener(this);
		findViewById(R.id.sinaIv).setOnClickListener(this);
		findViewById(R.id.userXieyiTv).setOnClickListener(this);
		findViewById(R.id.zhengceTv).setOnClickListener(this);
		// The login button is also kept as a field so both text watchers can enable or disable it.
		login_btn = (TextView) findViewById(R.id.login_btn);
		codeTv = (TextView) findViewById(R.id.codeTv);
		forgetPwdTv = (TextView) findViewById(R.id.forgetPwdTv);
		codeEt = (EditText) findViewById(R.id.codeEt);
		mobileEt = (EditText) findViewById(R.id.mobileEt);
	}


	@Override
	protected void initData() {
	}

	@Override
	protected void bindEvent() {
		codeTv.setOnClickListener(this);
		forgetPwdTv.setOnClickListener(this);
		codeEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			// The login button is enabled only when both fields are non-empty. This watcher checks
			// its own new text and reads the mobile field directly.
			@Override
			public void afterTextChanged(Editable s) {
				if(!StringUtil.isEmpty(s.toString()) && !StringUtil.isEmpty(mobileEt.getText().toString())) {
					login_btn.setEnabled(true);
				}else {
					login_btn.setEnabled(false);
				}
			}
		});
		mobileEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			// This mirrors the code-field watcher, so typing in either field re-evaluates the same
			// condition.
			@Override
			public void afterTextChanged(Editable s) {
				if(!StringUtil.isEmpty(s.toString()) && !StringUtil.isEmpty(codeEt.getText().toString())) {
					login_btn.setEnabled(true);
				}else {
					login_btn.setEnabled(false);
				}
			}
		});
	}
	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.login_btn://登录
				// Input is checked in a fixed order, each failure showing its own toast: mobile
				// first, then the SMS code, then the agreement checkbox.
				String mobile = mobileEt.getText().toString().trim();
				String sms_code = codeEt.getText().toString().trim();
				if(StringUtil.isEmpty(mobile)) {
					showToast("请输入手机号!");
					return;
				}
				if(StringUtil.isEmpty(sms_code)) {
					showToast("请输入短信验证码!");
					return;
				}
				CheckBox checkBox = (CheckBox) findViewById(R.id.agreeCb);
				if(checkBox.isChecked()) {
					login(mobile,sms_code);
				}else {
					showToast("请阅读并同意协议！");
				}

				break;
			case R.id.nav_right_text:
				Intent intent = new Intent(mContext,LoginPwdActivity.class);
				// Passes on the keyType extra this screen was started with (0 if it is absent),
				// along with the mobile number typed so far, to the password-login screen.
				intent.putExtra("keyType",getIntent().getIntExtra("keyType",0));
				intent.putExtra("keyContent",mobileEt.getText().toString());
				startActivity(intent);
				break;
			case R.id.sinaIv://新浪
				// Each social button repeats the agreement check and sets loginType before
				// starting the OAuth flow.
				CheckBox checkBox2 = (CheckBox) findViewById(R.id.agreeCb);
				if(checkBox2.isChecked()) {
					loginType = "sina";
					oauthLogin(SinaWeibo.NAME);
				}else {
					showToast("请阅读并同意协议！");
				}
				break;
			case R.id.qqIv://qq
				CheckBox checkBox3 = (CheckBox) findViewById(R.id.agreeCb);
				if(checkBox3.isChecked()) {
					loginType = "qq";
					oauthLogin(QQ.NAME);
				}else {
					showToast("请阅读并同意协议！");
				}
				break;
			case R.id.wechatIv://微信
				CheckBox checkBox4 = (CheckBox) findViewById(R.id.agreeCb);
				if(checkBox4.isChecked()) {
					loginType = "weixin";
					oauthLogin(Wechat.NAME);
				}else {
					showToast("请阅读并同意协议！");
				}
				break;
			case R.id.codeTv://发送验证码
				String mobile2 = mobileEt.getText().toString().trim();
				// Only emptiness is checked here; the number is sent to the server exactly as it
				// was trimmed.
				if(!StringUtil.isEmpty(mobile2)) {
					requestSmsCode(mobile2);
				}else {
					showToast("请输入手机号!");
				}
				break;
			case R.id.forgetPwdTv://忘记密码
				startActivity(new Intent(mContext,ForgetPasswdActivity.class));
				break;
		    // Both links open the same web view screen, and only the title extra differs by id.
		    case R.id.zhengceTv:
		    case R.id.userXieyiTv:
		    	Intent intent2 = new Intent(this,CommonWebViewActivity.class);
		    	if(v.getId() == R.id.zhengceTv) {
					intent2.putExtra("title",getString(R.string.user_yinsi));
				}else {
		    		intent2.putExtra("title",getString(R.string.user_xieyi));
				}
		    	startActivity(intent2);
		}
	}

	/**
	 * 上传隐私政策授权结果
	 * @param finalResult 隐私政策授权结果
	 */
	private void submitPrivacyGrantResult(boolean finalResult) {
		// Reports the privacy-policy grant to MobSDK. Both callbacks ignore the outcome.
		MobSDK.submitPolicyGrantResult(finalResult, new OperationCallback<Void>() {
			@Override
			public void onComplete(Void data) {
			}

			@Override
			public void onFailure(Throwable t) {
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// First back press, or any press more than 4000 ms after the last one, shows the
			// toasts, records the time and consumes the event. For example, with mExitTime at
			// 10000 a press at 12500 gives a gap of 2500, so exitAPP runs and the key is also
			// passed to super.
			if ((System.currentTimeMillis() - mExitTime) > 4000) {
				showToast("必须登入才能使用新材料在线APP");
				showToast("再按一次返回退出程序");
				//如果两次按键时间间隔大于4000毫秒，则不退出
				mExitTime = System.currentTimeMillis();//更新mExitTime
				return true;
			} else {
				NewMaterialApplication.getInstance().exitAPP();
				//否则退出程序
			}
		}
		return super.onKeyDown(keyCode,event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it no longer updates codeTv after the activity is destroyed.
		if(mDisposable!=null && !mDisposable.isDisposed()) {
			mDisposable.dispose();
		}
	}

	private void requestSmsCode(String mobile) {
		RequestJavaBean<BaseResult> request = new RequestJavaBean<>(UrlConstants.REQUEST_SMS_CODE,RequestMethod.POST,BaseResult.class);
		Map<String,Object> map = new HashMap<>();
		map.put("mobile",mobile);
		// The mobile number is added through addEncryptMap rather than as a plain parameter.
		request.addEncryptMap(map);
		HttpServer.getInstance().addRequest(mContext, 0,request, new RequestListener<BaseResult>() {
			@Override
			public void onSucceed(int what, Response<BaseResult> response) {
				BaseResult baseResult = response.get();
				// The server message is shown whatever the status; only status 1 starts the
				// countdown.
				showToast(baseResult.getMsg());
				if(baseResult.getStatus()==1) {
					codeTv.setEnabled(false);
					// interval(1, 1, SECONDS).take(60) emits 0 to 59, one per second, with the
					// first value after one second. The map turns them into 59 down to 0. For
					// example, aLong 0 becomes 59 and aLong 59 becomes 0. Together with the
					// initial "60" label, the button counts 60…0 and then onComplete re-enables
					// it.
					Observable.interval(1, 1, TimeUnit.SECONDS).take(60)
							.map(new Function<Long, Long>() {
								@Override
								public Long apply(Long aLong) throws Exception {
									return 60-aLong-1;
								}
							}).subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new Observer<Long>() {
								@Override
								public void onSubscribe(Disposable d) {
									// The disposable is stored here because this is the earliest
									// point at which it exists, and onDestroy needs it.
									mDisposable = d;
									codeTv.setText("60 秒后重发");
								}

								@Override
								public void onNext(Long aLong) {
									codeTv.setText(aLong+" 秒后重发");
								}

								@Override
								public void onError(Throwable e) {
									if(mDisposable!=null && !mDisposable.isDisposed()) {
										mDisposable.dispose();
									}
								}

								@Override
								public void onComplete() {
									// Runs after the 60th tick and restores the button so a new
									// code can be requested.
									if(mDisposable!=null && !mDisposable.isDisposed()) {
										mDisposable.dispose();
									}
									codeTv.setEnabled(true);
									codeTv.setText("获取验证码");
								}
							});
				}
			}

			@Override
			public void onFailed(int what, Response<BaseResult> response) {

			}
		},true, true);
	}

	private void oauthLogin(String name) {
		LoginApi loginApi = new LoginApi();
		//设置登陆的平台后执行登陆的方法
		loginApi.setPlatform(name);
		loginApi.setOnLoginListener(new OnLoginListener() {
			@Override
			public void onLogin(Platform platform, HashMap<String, Object> res) {

				// The platform's stored user id is sent as the openid, and the stored "unionid"
				// value is sent alongside it.
				String openid = platform.getDb().getUserId();
				platform.getDb().getToken();
				String unionid = platform.getDb().get("unionid");

				UserManagerUtils.loginByOAuth(LoginActivity.this, loginType, openid, unionid, new UserManagerUtils.OAuthLoginListener() {
					@Override
					public void onSuccess(String loginType, UserToken userToken) {
						// On the OAuth path the token is saved before the push tags and alias are
						// set, and loadUserInfo completes the login.
						NewMaterialApplication.getInstance().saveUserToken(userToken);
						setJTags(userToken.getJ_tags());
						setJAligs(userToken.getUser_id());
						loadUserInfo(userToken);
					}

					@Override
					public void onFail() {

					}
				});
			}

			/**
			 * @param userToken 用户信息
			 */
			@Override
			public boolean onRegister(UserToken userToken) {
				return true;
			}

			@Override
			public void onCancel() {
			}
		});
		loginApi.login(this);

	}

	/**
	 * 登录
	 *
	 * @param mobile
	 * @param smsCode
	 */
	private void login(String mobile, String smsCode) {
		Map<String, Object> map = new HashMap<>();
		map.put("mobile", mobile);
		map.put("sms_code", smsCode);
		// The anonymous TypeToken subclass captures the full generic type BaseResult<UserToken>
		// for parsing, which a class literal cannot express.
		RequestJavaBean<BaseResult<UserToken>> request = new RequestJavaBean<>(UrlConstants.MOBILE_LOGIN, RequestMethod.POST, new TypeToken<BaseResult<UserToken>>() {
		}.getType());
		request.addEncryptMap(map);
		HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<UserToken>>() {
			@Override
			public void onSucceed(int what, Response<BaseResult<UserToken>> response) {
				BaseResult<UserToken> baseResult = response.get();
				showToast(baseResult.getMsg());
				// Status 1 runs the full login. Status 5 saves the token and registers push tags
				// and alias but does not call loadUserInfo, so the screen stays open.
				if (baseResult.getStatus() == 1) {
					UserToken userToken = baseResult.getDs();
					setJTags(userToken.getJ_tags());
					setJAligs(userToken.getUser_id());
					NewMaterialApplication.getInstance().saveUserToken(userToken);
					loadUserInfo(userToken);
				}else if(baseResult.getStatus()==5) {
					UserToken userToken = baseResult.getDs();
					setJTags(userToken.getJ_tags());
					setJAligs(userToken.getUser_id());
					NewMaterialApplication.getInstance().saveUserToken(userToken);
				}
			}


			@Override
			public void onFailed(int what, Response<BaseResult<UserToken>> response) {

			}
		},true,true);
	}

	/**
	 * 加载用户信息
	 */
	protected void loadUserInfo(UserToken userTokens) {
		// Asks the user API for the profile by user id and token. The screen finishes only when
		// this request returns status 1.
		Map<String, Object> map = new HashMap<>();
		map.put("action", "get_user_info");
		map.put("id", userTokens.getUser_id());
		map.put("token", userTokens.getToken());
		RequestJavaBean<BaseResult<UserInfo>> request = new RequestJavaBean<>(UrlConstants.USER_API_URL, RequestMethod.POST, new TypeToken<BaseResult<UserInfo>>() {
		}.getType());
		request.addEncryptMap(map);
		HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<UserInfo>>() {
			@Override
			public void onSucceed(int what, Response<BaseResult<UserInfo>> response) {
				BaseResult<UserInfo> baseResult = response.get();
				if (baseResult.getStatus() == 1) {
					UserInfo userInfo = baseResult.getDs();
					// setLoginHistoryRecord compares the stored id against this profile, and the
					// profile is then saved for the app.
					setLoginHistoryRecord(userInfo);
					NewMaterialApplication.getInstance().saveUserInfo(userInfo);
					RxBus.getDefault().post(new LoginStatusEvent(1));
					// RESULT_OK lets a caller that started this screen for a result know the login
					// succeeded, and the RxBus event notifies other subscribers.
					setResult(RESULT_OK);
					finish();
				}
			}

			@Override
			public void onFailed(int what, Response<BaseResult<UserInfo>> response) {

			}
		},true,true);
	}

	/**
	 * 判断有没有切换账号
	 * @param userInfo
	 */
	private void setLoginHistoryRecord(UserInfo userInfo) {
		//记录每一次的id
		String user_id = PreferencesUtils.getString(mContext, "KEY_USER_ID");
		// The switch flag is written only when a previous id exists; on a first login it is left
		// untouched. In every case the new id is stored. For example, a stored "12" and a new "34"
		// set the flag to true and store "34".
		if (!TextUtils.isEmpty(user_id)) {
			if (!user_id.equals(userInfo.getUser_id())) {
				Log.i("TAG", "--------------已经切换到了其他的账号-------------");
				PreferencesUtils.putBoolean(mContext, "KEY_IF_SWITCH_ACCOUNT", true);
			} else {
				Log.i("TAG", "--------------没有切换到其他的账号-------------");
				PreferencesUtils.putBoolean(mContext, "KEY_IF_SWITCH_ACCOUNT", false);
			}
			PreferencesUtils.putString(mContext, "KEY_USER_ID", userInfo.getUser_id());
		} else {
			PreferencesUtils.putString(mContext, "KEY_USER_ID", userInfo.getUser_id());
		}
	}

	/**
	 * Turns the JPush result code into a log line: 0 means success, 6002 means timeout, and any
	 * other code is included in the message. The line is written through Logger.i.
	 */
	private static final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
				case 0:
					logs = "Set tag success";
					break;
				case 6002:
					logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
					break;
				default:
					logs = "Failed with tags errorCode = " + code;
			}
			Logger.i(logs);
		}
	};

	/**
	 * Uses the same code mapping as mTagsCallback, with "alias" in the default message.
	 */
	private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
				case 0:
					logs = "Set tag success";
					break;
				case 6002:
					logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
					break;
				default:
					logs = "Failed with alias errorCode = " + code;
			}
		}
	};

	protected void setJAligs(String user_id) {
		// The tags argument is null, so this call sets only the alias, leaving the tags to
		// setJTags.
		JPushInterface.setAliasAndTags(mContext, user_id, null, mAliasCallback);
	}

	protected void setJTags(String j_tags) {
		// j_tags must be non-null. The comma list is put into a LinkedHashSet, which drops
		// duplicates and keeps their order; for example, "a,b,a" gives {a, b}.
		String[] s = j_tags.split(",");
		Set<String> tags = new LinkedHashSet<>();
		for(String item : s) {
			tags.add(item);
		}
		// The alias argument is null, so this call sets only the tags.
		JPushInterface.setAliasAndTags(mContext, null, tags, mTagsCallback);
	}

	/**
	 * This activity's own requests use their own anonymous listeners, so these shared callbacks do
	 * nothing here.
	 */
	@Override
	public void onSucceed(int what, Response response) {

	}

	@Override
	public void onFailed(int what, Response response) {

	}
}
