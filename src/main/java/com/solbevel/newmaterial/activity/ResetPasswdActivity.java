package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.MD5Utils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

/**
 * 找回密码第二步：ForgetPasswdActivity 给的 phone 与短信验证码 code，新密码输入两次，
 * 一致后以 md5 提交 RESET_PWD；成功后回到登录页
 */
public class ResetPasswdActivity extends BaseActivity {

    private EditText pwdEt, pwdAgainEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText("重置密码");
        pwdEt = (EditText) findViewById(R.id.pwdEt);
        pwdAgainEt = (EditText) findViewById(R.id.pwdAgainEt);
    }

    @Override
    protected void bindEvent() {
        findViewById(R.id.submitTv).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.submitTv:
                String pwd = pwdEt.getText().toString().trim();
                String pwdAgain = pwdAgainEt.getText().toString().trim();
                if (StringUtil.isEmpty(pwd)) {
                    showToast("请输入密码!");
                    return;
                }
                if (pwd.length() < 6) {
                    showToast("密码长度不能少于6位!");
                    return;
                }
                if (!pwd.equals(pwdAgain)) {
                    showToast("两次输入的密码不一致!");
                    return;
                }
                resetPwd(pwd);
                break;
        }
    }

    private void resetPwd(String pwd) {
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
                if (result.getStatus() == 1) {
                    showToast(result.getMsg());
                    // 回到登录页(其上的找回密码页一并关闭)，用新密码登录
                    startActivity(new Intent(mContext, LoginPwdActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    finish();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }
}
