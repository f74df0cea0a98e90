/*
 * Handles the second step of password recovery. It reuses SetPwdActivity's two-field form and
 * checks, changes the title, and overrides submit so the hashed password goes to RESET_PWD with
 * the phone and SMS code extras instead of a login token. On success it returns to the login
 * screen and closes itself.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;

import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.MD5Utils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

/**
 * 找回密码第二步：ForgetPasswdActivity 给的 phone 与短信验证码 code，新密码在设置密码的表单
 * (SetPwdActivity)里输入两次，一致后以 md5 提交 RESET_PWD；成功后回到登录页
 */
public class ResetPasswdActivity extends SetPwdActivity {

    @Override
    protected void initView() {
        // Finds the two password fields first; the title set there is then replaced.
        super.initView();
        setTitleText("重置密码");
    }

    /**
     * Reached only through the parent's click checks, so pwd is non-empty, at least six characters
     * and confirmed.
     */
    @Override
    protected void submit(String pwd) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", getIntent().getStringExtra("phone"));
        params.put("sms_code", getIntent().getStringExtra("code"));
        params.put("user_login_pwd", MD5Utils.md5(pwd));
        RequestJavaBean<BaseResult> request = new RequestJavaBean<>(UrlConstants.RESET_PWD, RequestMethod.POST, BaseResult.class);
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                // Any other status leaves the user on this screen with the entered passwords.
                if (result.getStatus() == 1) {
                    showToast(result.getMsg());
                    // 回到登录页(其上的找回密码页一并关闭)，用新密码登录
                    startActivity(new Intent(mContext, LoginPwdActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    // Also closes this page in case it is not above the login page in the back
                    // stack.
                    finish();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }
}
