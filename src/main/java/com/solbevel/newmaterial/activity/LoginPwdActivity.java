/*
 * Signs a user in either with a phone number and MD5-hashed password or through a WeChat, QQ or
 * Sina Weibo account, and only after the agreement checkbox is ticked. Both paths then run the
 * same chain: save the returned token, register JPush tags and an alias, fetch the user profile,
 * and on success record the account switch, save the profile, post a login event over RxBus and
 * close this activity and the other temporary pages. An intent extra "keyType" equal to 1 makes
 * login mandatory by hiding the back view and requiring two back presses within four seconds to
 * quit the app. The login button is enabled only while both input fields hold text.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.solbevel.newmaterial.utils.MD5Utils;
import com.solbevel.newmaterial.utils.OnLoginListener;
import com.solbevel.newmaterial.utils.PreferencesUtils;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.utils.UserManagerUtils;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class LoginPwdActivity extends BaseActivity {
    /**
     * Receives the outcome of the alias registration made in setJAligs; the code is switched on,
     * but nothing is logged or retried from here.
     */
    private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    break;

                case 6002:
                    break;

                default:
                    logs = "Failed with alias errorCode = " + code;
            }
        }
    };
    /**
     * Receives the outcome of the tag registration made in setJTags and logs a message chosen by
     * code: 0 for success, 6002 for a timeout, and any other code logged with its number.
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
     * Time in milliseconds of the last back press that was swallowed in mandatory-login mode;
     * starting at 0 means the first press always counts as more than four seconds after the
     * previous one.
     */
    private long mExitTime = 0;
    private TextView login_btn;
    private ImageView eyeBtn;
    /**
     * Set just before oauthLogin starts and read later in its callback, so it must hold the
     * platform that was tapped when the server login request is built.
     */
    private String loginType = ""; // 第三方登录的登录类型
    private EditText mobileEt, pwdEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pwd);
        // Registers this page with the application so that clearTempPages, called after a
        // successful profile load, also closes it.
        NewMaterialApplication.getInstance().addTempPages(this);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setRightButtonText("验证码登录", "#06be6a");
        setTitleText("");

        // The same "keyType" value is checked again in onKeyDown; with 1 the user cannot simply go
        // back out of this screen.
        if (getIntent().getIntExtra("keyType", 0) == 1) {
            setBackViewVisibility(false);
        }
        login_btn = (TextView) findViewById(R.id.login_btn);
        mobileEt = (EditText) findViewById(R.id.mobileEt);
        pwdEt = (EditText) findViewById(R.id.pwdEt);
        eyeBtn = (ImageView) findViewById(R.id.eyeBtn);
        eyeBtn.setSelected(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && getIntent().getIntExtra("keyType", 0) == 1) {
            // Example: a press at time t is swallowed and stores t; a second press at t+3000 is
            // within 4000 ms, so the app exits, while one at t+5000 is swallowed again and
            // restarts the window.
            if ((System.currentTimeMillis() - mExitTime) > 4000) {
                showToast("必须登入才能使用新材料在线APP");
                showToast("再按一次返回退出程序");
                mExitTime = System.currentTimeMillis();
                return true;
            } else {
                // After exiting the app the method still falls through to the default back
                // handling below.
                NewMaterialApplication.getInstance().exitAPP();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void bindEvent() {
        eyeBtn.setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.forgetPwdTv).setOnClickListener(this);
        // Each watcher checks its own new text together with the other field's current text, so
        // the button follows whichever field changed last and is disabled as soon as either
        // becomes empty.
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtil.isEmpty(s.toString()) && !StringUtil.isEmpty(mobileEt.getText().toString())) {
                    login_btn.setEnabled(true);
                } else {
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

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtil.isEmpty(s.toString()) && !StringUtil.isEmpty(pwdEt.getText().toString())) {
                    login_btn.setEnabled(true);
                } else {
                    login_btn.setEnabled(false);
                }
            }
        });

        findViewById(R.id.wechatIv).setOnClickListener(this);
        findViewById(R.id.qqIv).setOnClickListener(this);
        findViewById(R.id.sinaIv).setOnClickListener(this);
        findViewById(R.id.userXieyiTv).setOnClickListener(this);
        findViewById(R.id.zhengceTv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Prefills the phone field from the "keyContent" extra when one is passed; an empty or
        // missing value leaves the field as it is.
        String key = getIntent().getStringExtra("keyContent");
        if (!StringUtil.isEmpty(key)) {
            mobileEt.setText(key);
        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.wechatIv:
                // Each third-party button requires the agreement checkbox; otherwise a toast asks
                // the user to read and accept the agreement and no login starts.
                if (((CheckBox) findViewById(R.id.agreeCb)).isChecked()) {
                    loginType = "weixin";
                    oauthLogin(Wechat.NAME);
                } else {
                    showToast("请阅读并同意协议！");
                }
                break;
            case R.id.qqIv:
                if (((CheckBox) findViewById(R.id.agreeCb)).isChecked()) {
                    loginType = "qq";
                    oauthLogin(QQ.NAME);
                } else {
                    showToast("请阅读并同意协议！");
                }
                break;
            case R.id.sinaIv:
                if (((CheckBox) findViewById(R.id.agreeCb)).isChecked()) {
                    loginType = "sina";
                    oauthLogin(SinaWeibo.NAME);
                } else {
                    showToast("请阅读并同意协议！");
                }
                break;
            case R.id.userXieyiTv:
                startActivity(new Intent(this, CommonWebViewActivity.class).putExtra("title", getString(R.string.user_xieyi)));
                break;
            case R.id.zhengceTv:
                startActivity(new Intent(this, CommonWebViewActivity.class).putExtra("title", getString(R.string.user_yinsi)));
                break;
            case R.id.forgetPwdTv:
                startActivity(new Intent(mContext, ForgetPasswdActivity.class));
                break;
            // The right title button, labelled for verification-code login, only closes this page,
            // returning to whatever screen opened it.
            case R.id.nav_right_text:
                finish();
                break;
            case R.id.eyeBtn:
                // The selected state of eyeBtn means the password is visible: selected shows plain
                // text, unselected masks it again. The cursor is moved back to the end after each
                // change.
                if (eyeBtn.isSelected()) {
                    eyeBtn.setSelected(false);
                    pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdEt.setSelection(pwdEt.getText().length());
                } else {
                    eyeBtn.setSelected(true);
                    pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdEt.setSelection(pwdEt.getText().length());
                }
                break;
            case R.id.login_btn:
                String moileNumber = mobileEt.getText().toString();
                String authcode = pwdEt.getText().toString();
                // Checks run in order: phone, then password, then agreement, and only the first
                // failing one shows its toast; the request is sent only when all three pass.
                if (StringUtil.isEmpty(moileNumber)) {
                    showToast("请输入手机号");
                    return;
                } else if (StringUtil.isEmpty(authcode)) {
                    showToast("请输入密码");
                    return;
                } else {
                    if (((CheckBox) findViewById(R.id.agreeCb)).isChecked()) {
                        login(moileNumber, authcode);
                    } else {
                        showToast("请阅读并同意协议！");
                    }
                }
                break;
        }
    }

    private void submitPrivacyGrantResult(boolean b) {
        MobSDK.submitPolicyGrantResult(b, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void aVoid) {
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    /**
     * Runs the third-party sign-in for the given platform name through LoginApi. On success it
     * reads the platform user id as openid and the stored "unionid", then asks UserManagerUtils to
     * log in on the server with the current loginType. A successful server login continues with
     * the same token, push and profile steps as the password login.
     */
    private void oauthLogin(String platName) {
        LoginApi api = new LoginApi();
        api.setPlatform(platName);
        api.setOnLoginListener(new OnLoginListener() {
            @Override
            public boolean onRegister(UserToken userToken) {
                return true;
            }

            @Override
            public void onLogin(Platform plat, HashMap<String, Object> res) {
                String openid = plat.getDb().getUserId();
                plat.getDb().getToken();
                String inionid = plat.getDb().get("unionid");

                UserManagerUtils.loginByOAuth(LoginPwdActivity.this, loginType, openid, inionid, new UserManagerUtils.OAuthLoginListener() {
                    @Override
                    public void onSuccess(String type, UserToken userToken) {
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

            @Override
            public void onCancel() {
            }
        });
        api.login(this);
    }

    /**
     * Sends the phone number and the MD5 hash of the password, never the plain password, as an
     * encrypted POST to the login URL while a progress dialog is shown.
     */
    private void login(String phone, String passwd) {
        String pwdMd5 = MD5Utils.md5(passwd);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user_login_name", phone);
        params.put("user_login_pwd", pwdMd5);
        showProgressDialog();
        RequestJavaBean<UserToken> request = new RequestJavaBean<>(UrlConstants.USER_LOGIN, RequestMethod.POST, UserToken.class);
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<UserToken>() {
            @Override
            public void onSucceed(int what, Response<UserToken> response) {
                dissmissProgressDialog();
                UserToken result = response.get();
                // The server message is shown whatever the status; only status 1 continues with
                // saving the token, registering push tags and alias, and loading the profile.
                showToast(result.getMsg());
                if (result.getStatus() == 1) {
                    NewMaterialApplication.getInstance().saveUserToken(result);
                    setJTags(result.getJ_tags());
                    setJAligs(result.getUser_id());
                    loadUserInfo(result);
                }
            }

            @Override
            public void onFailed(int what, Response<UserToken> response) {
                dissmissProgressDialog();
                // Any transport or server failure hides the dialog and shows a generic
                // server-error toast.
                showToast("服务器错误");
            }
        }, true, false);
    }

    /**
     * Fetches the profile for the given token's user id and token with the "get_user_info" action
     * and parses it as a BaseResult wrapping UserInfo.
     */
    protected void loadUserInfo(UserToken userToken) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("action", "get_user_info");
        params.put("id", userToken.getUser_id());
        params.put("token", userToken.getToken());
        showProgressDialog();
        RequestJavaBean<BaseResult<UserInfo>> request = new RequestJavaBean<BaseResult<UserInfo>>(UrlConstants.USER_API_URL, RequestMethod.POST, new TypeToken<BaseResult<UserInfo>>() {
        }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(LoginPwdActivity.this, 0, request, new RequestListener<BaseResult<UserInfo>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<UserInfo>> response) {
                dissmissProgressDialog();
                BaseResult<UserInfo> result = response.get();
                // Only status 1 completes the login; with any other status, or on failure, the
                // dialog is hidden and the user stays on this page.
                if (result.getStatus() == 1) {
                    UserInfo userInfo = result.getDs();
                    // Must run before the profile is saved so that the stored previous user id is
                    // compared with the new one before being overwritten.
                    setLoginHistoryRecord(userInfo);
                    NewMaterialApplication.getInstance().saveUserInfo(userInfo);
                    // Listeners of LoginStatusEvent with value 1 learn about the login before this
                    // page and the other registered temporary pages are closed.
                    RxBus.getDefault().post(new LoginStatusEvent(1));
                    finish();
                    NewMaterialApplication.getInstance().clearTempPages();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<UserInfo>> response) {
                dissmissProgressDialog();
            }
        }, true, false);
    }

    /**
     * 存储上一个登录成功的id，和现在id比较判断是否切换了账号
     */
    private void setLoginHistoryRecord(UserInfo userBean) {
        // With no stored id, as on a first login, the new id is stored and the switch flag is left
        // untouched. Otherwise the flag becomes true if the id differs and false if it is the
        // same, and the new id then replaces the old one.
        String lastId = PreferencesUtils.getString(mContext, "KEY_USER_ID");
        if (!TextUtils.isEmpty(lastId)) {
            if (!lastId.equals(userBean.getUser_id())) { //如果上个用户id和登录用户id不相同，切换了登录用户操作
                Log.i("TAG", "--------------已经切换到了其他的账号-------------");

                PreferencesUtils.putBoolean(mContext, "KEY_IF_SWITCH_ACCOUNT", true);
            } else { //如果相同，则没有切换账号
                Log.i("TAG", "--------------没有切换到其他的账号-------------");
                PreferencesUtils.putBoolean(mContext, "KEY_IF_SWITCH_ACCOUNT", false);
            }
            PreferencesUtils.putString(mContext, "KEY_USER_ID", userBean.getUser_id());
        } else { //如果等于空则存储这一次登录
            PreferencesUtils.putString(mContext, "KEY_USER_ID", userBean.getUser_id());
        }
    }

    /**
     * 设置极光别名
     *
     * @param alias
     */
    protected void setJAligs(String alias) {
        // Registers only the alias, passing null for the tag set; results arrive in
        // mAliasCallback.
        JPushInterface.setAliasAndTags(mContext, alias, null, mAliasCallback);
    }

    /**
     * 设置极光标签
     *
     * @param tags
     */
    protected void setJTags(String tags) {
        // Splits the comma-separated tag string into an ordered set, so "a,b,a" becomes {a, b}
        // with the duplicate dropped. An empty string yields a set holding one empty element.
        String[] tag = tags.split(",");
        Set<String> set = new LinkedHashSet<String>();
        for (String string : tag) {
            set.add(string);
        }
        // Registers only the tag set, passing null for the alias; results are logged by
        // mTagsCallback.
        JPushInterface.setAliasAndTags(mContext, null, set, mTagsCallback);
    }
}
