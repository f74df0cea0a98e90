/*
 * Lets a user set a login password. onClickEvent checks the two fields (non-empty, at least six
 * characters after trimming, and equal) and only then calls submit, which needs a saved UserToken
 * and posts the MD5 of the password to SET_PWD. On status 1, loadUserInfo fetches and saves the
 * user's info, records account switching, posts a login event and closes this page and the
 * temporary login pages. A subclass can override submit to change the request while keeping the
 * same form and checks.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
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
import com.solbevel.newmaterial.utils.MD5Utils;
import com.solbevel.newmaterial.utils.PreferencesUtils;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.StringUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

/**
 * 设置登录密码：验证码登录的新用户(接口返回 status 5，ResponseListener 已保存 token)在此设置密码。
 * 密码输入两次，一致后以 md5 提交 SET_PWD；成功后与登录页一样加载用户信息、
 * 发出登录事件并关闭登录相关页面。ResetPasswdActivity 用同一表单。
 */
public class SetPwdActivity extends BaseActivity {

    /**
     * Found in initView from activity_set_pwd, so a subclass that calls super.initView gets the
     * same fields.
     */
    private EditText pwdEt, pwdAgainEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText("设置密码");
        pwdEt = (EditText) findViewById(R.id.pwdEt);
        pwdAgainEt = (EditText) findViewById(R.id.pwdAgainEt);
    }

    @Override
    protected void bindEvent() {
        // The activity itself is the listener, and onClickEvent only handles this id.
        findViewById(R.id.submitTv).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.submitTv:
                // Both inputs are trimmed before checking and hashing, so " abc123 " is submitted
                // as "abc123".
                String pwd = pwdEt.getText().toString().trim();
                String pwdAgain = pwdAgainEt.getText().toString().trim();
                if (StringUtil.isEmpty(pwd)) {
                    showToast("请输入密码!");
                    return;
                }
                // The length is counted after trimming; "12345" is rejected, and "123456" passes
                // on to the match check.
                if (pwd.length() < 6) {
                    showToast("密码长度不能少于6位!");
                    return;
                }
                // An empty confirmation fails here because pwd is already known to be non-empty.
                if (!pwd.equals(pwdAgain)) {
                    showToast("两次输入的密码不一致!");
                    return;
                }
                // Runs only after all three checks pass; each failed check shows a toast and
                // returns.
                submit(pwd);
                break;
        }
    }

    /** 两次输入一致后提交；重置密码页(ResetPasswdActivity)换成 RESET_PWD */
    protected void submit(String pwd) {
        // The token is saved earlier by the response handling, as the class comment says; without
        // it, nothing can be sent.
        final UserToken userToken = NewMaterialApplication.getInstance().getUserToken();
        if (userToken == null) {
            showToast("请先登录");
            finish();
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", userToken.getUser_id());
        params.put("token", userToken.getToken());
        // The plain password is never put into the request; only its MD5 is sent.
        params.put("user_login_pwd", MD5Utils.md5(pwd));
        RequestJavaBean<BaseResult> request = new RequestJavaBean<>(UrlConstants.SET_PWD, RequestMethod.POST, BaseResult.class);
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                if (result.getStatus() == 1) {
                    showToast(result.getMsg());
                    // The same token is reused to fetch the profile, since the password change
                    // does not issue a new one.
                    loadUserInfo(userToken);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    /**
     * 与登录页相同：取用户信息并保存，发出登录事件，关闭本页及登录相关页面
     */
    private void loadUserInfo(UserToken userToken) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "get_user_info");
        params.put("id", userToken.getUser_id());
        params.put("token", userToken.getToken());
        // A TypeToken is used because BaseResult<UserInfo> is generic, so a plain class could not
        // carry the UserInfo type for parsing ds.
        RequestJavaBean<BaseResult<UserInfo>> request = new RequestJavaBean<>(UrlConstants.USER_API_URL, RequestMethod.POST, new TypeToken<BaseResult<UserInfo>>() {
        }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<UserInfo>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<UserInfo>> response) {
                BaseResult<UserInfo> result = response.get();
                if (result.getStatus() == 1) {
                    UserInfo userInfo = result.getDs();
                    // Runs before saveUserInfo so it compares the new id with the id stored by the
                    // previous login.
                    setLoginHistoryRecord(userInfo);
                    NewMaterialApplication.getInstance().saveUserInfo(userInfo);
                    // Tells subscribers on the bus that the user is now logged in.
                    RxBus.getDefault().post(new LoginStatusEvent(1));
                    // Lets a screen that started this one for a result see the login as
                    // successful.
                    setResult(RESULT_OK);
                    finish();
                    // Runs after this page's own finish, to close the other pages in the login
                    // flow.
                    NewMaterialApplication.getInstance().clearTempPages();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<UserInfo>> response) {

            }
        }, true, true);
    }

    /**
     * 记下本次登录的用户 id，与上次不同时标记切换了账号
     */
    private void setLoginHistoryRecord(UserInfo userInfo) {
        // An empty stored id means no earlier login, so the switch flag is left as it was and only
        // the new id is saved. For example, last "12" and new "15" write true, while last "12" and
        // new "12" write false.
        String lastId = PreferencesUtils.getString(mContext, "KEY_USER_ID");
        if (!TextUtils.isEmpty(lastId)) {
            PreferencesUtils.putBoolean(mContext, "KEY_IF_SWITCH_ACCOUNT", !lastId.equals(userInfo.getUser_id()));
        }
        PreferencesUtils.putString(mContext, "KEY_USER_ID", userInfo.getUser_id());
    }
}
