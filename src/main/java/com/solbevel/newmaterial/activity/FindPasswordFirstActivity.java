/*
 * First step of password recovery: the user enters a phone number and requests an SMS code, then
 * the screen checks that both fields are filled and moves on to SubmitInfoActivity. Requesting a
 * code locks the code button behind a 60-second countdown, driven by a Runnable that re-posts
 * itself on the button and counts ticks in the shared count field. An SMS broadcast receiver
 * holding the code field is registered in initData and unregistered in onDestroy.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.receiver.SmsReciver;
import com.solbevel.newmaterial.utils.RegexUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

/**
 * 描述:找回密码
 */
public class FindPasswordFirstActivity extends BaseActivity {
    private TextView tv_code;
    private EditText et_code;
    private EditText et_phone;
    /**
     * Ticks elapsed in the current countdown, shared by every run of the posted Runnable; it goes
     * back to 0 when the countdown ends, so the next request counts down from 60 again.
     */
    private int count = 0;
    private SmsReciver smsReciver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd_first);
    }

    @Override
    protected void initView() {
        setTitleText("找回密码 (1/2)");
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_code = (TextView) findViewById(R.id.tv_code);
        findViewById(R.id.findpwd_ns_btn).setOnClickListener(this);
        tv_code.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The receiver is handed the code field so it can write into it. Nulling the field in
        // onDestroy keeps the unregister from running more than once.
        smsReciver = new SmsReciver(et_code);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // SMS_RECEIVED is an ordered broadcast, so priority 1000 puts this receiver ahead of
        // receivers with lower priority.
        filter.setPriority(1000);
        registerReceiver(smsReciver, filter);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(smsReciver != null) {
            unregisterReceiver(smsReciver);
            smsReciver = null;
        }
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                getCheckCode();
                break;
            case R.id.findpwd_ns_btn:
                // Only emptiness is checked here on the raw text; startSetNewPwdActivity reads
                // both fields again and trims them, so input made only of spaces passes this
                // check.
                String phone = et_phone.getText().toString();
                String code = et_code.getText().toString();
                if (StringUtil.isEmpty(phone)) {
                    showToast("请输入手机号");
                } else if (StringUtil.isEmpty(code)) {
                    showToast("请输入验证码");
                } else {
                    startSetNewPwdActivity();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response response) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }

    /**
     * 获取验证码
     */
    private void getCheckCode() {
        final String phone = et_phone.getText().toString();
        // An invalid number returns early, before the button is locked or any request is sent.
        if (!RegexUtils.isPhoneNumber(phone)) {
            showToast("请输入正确的手机号码");
            return;
        } else {
            // Making the label unclickable means a second countdown cannot start while one is
            // running.
            tv_code.setClickable(false);
            tv_code.setBackgroundColor(Color.GRAY);
            // Trace: the first run comes after 600 ms and sets count to 1, showing 59s; each later
            // run follows 1 s after the previous one and shows 0s at count 60; the run at count 61
            // restores the label, the green colour and clickability, so the button stays locked
            // for about 60.6 s.
            tv_code.postDelayed(new Runnable() {
                @Override
                public void run() {
                    count++;
                    tv_code.setText("重新发送 (" + (60 - count) + "s)");
                    if (count > 60) {
                        count = 0;
                        tv_code.setClickable(true);
                        tv_code.setBackgroundColor(Color.parseColor("#06BE6A"));
                        tv_code.setText("获取验证码");
                    } else {
                        tv_code.postDelayed(this, 1000);
                    }
                }
            }, 600);

            // The countdown above has already started, whatever this request returns.
            HashMap<String, Object> stringObjectHashMap = new HashMap<>();
            stringObjectHashMap.put("user_login_mobile", phone);
            RequestJavaBean<BaseResult> javaBean = new RequestJavaBean<>(UrlConstants.SMS_FIND_PWD, RequestMethod.POST, BaseResult.class);
            javaBean.addEncryptMap(stringObjectHashMap);
            HttpServer.getInstance().addRequest(FindPasswordFirstActivity.this, 0, javaBean, new RequestListener<BaseResult>() {
                @Override
                public void onSucceed(int what, Response<BaseResult> response) {
                    BaseResult result = response.get();
                    // A toast appears only for status 1; other statuses and onFailed show nothing.
                    if (result.getStatus() == 1) {
                        showToast(result.getMsg());
                    }
                }

                @Override
                public void onFailed(int what, Response<BaseResult> response) {

                }
            }, true, true);
        }

    }

    /**
     * Passes the trimmed code and phone, plus the title, hints and button text for the second
     * step, to SubmitInfoActivity; activity_type is sent as the fixed value 6. This screen is
     * added to the application's temp pages before the launch and is not finished here.
     */
    private void startSetNewPwdActivity() {
        Intent intent = new Intent(FindPasswordFirstActivity.this, SubmitInfoActivity.class);
        intent.putExtra("title", "找回密码 (2/2)");
        intent.putExtra("hint", "请输入您的新密码");
        intent.putExtra("hint2", "请再次输入新密码");
        intent.putExtra("button_text", "登入");
        intent.putExtra("activity_type", 6);
        intent.putExtra("code", et_code.getText().toString().trim());
        intent.putExtra("phone", et_phone.getText().toString().trim());
        NewMaterialApplication.getInstance().addTempPages(FindPasswordFirstActivity.this);
        startActivity(intent);
    }
}
