/*
 * Forgot-password screen that collects a mobile number and an SMS code, then opens
 * ResetPasswdActivity with both values. Two text watchers keep the Next button enabled only while
 * both fields hold text. Tapping the code button posts the trimmed number, and when the server
 * returns status 1 the button is disabled for a 60-second RxJava countdown. The countdown's
 * Disposable is kept in a field so that onDestroy can cancel a countdown that is still running.
 * The activity adds itself to the application's temp pages as soon as it is created.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.solbevel.newmaterial.utils.StringUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class ForgetPasswdActivity extends BaseActivity {
    private TextView codeTv;
    private EditText codeEt;
    private TextView nextTv;
    private EditText mobileEt;
    /**
     * Handle to the running countdown subscription. It is set in onSubscribe and disposed when the
     * countdown finishes, fails or the activity is destroyed.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_passwd);
        NewMaterialApplication.getInstance().addTempPages(this);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText("忘记密码");
        codeTv = (TextView) findViewById(R.id.codeTv);
        nextTv = (TextView) findViewById(R.id.nextTv);
        codeEt = (EditText) findViewById(R.id.codeEt);
        mobileEt = (EditText) findViewById(R.id.mobileEt);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEvent() {
        codeTv.setOnClickListener(this);
        nextTv.setOnClickListener(this);
        // Each watcher checks its own new text together with the other field's current text, so
        // Next reflects both fields whichever one was edited. This check uses untrimmed text.
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!StringUtil.isEmpty(editable.toString()) && !StringUtil.isEmpty(mobileEt.getText().toString())) {
                    nextTv.setEnabled(true);
                } else {
                    nextTv.setEnabled(false);
                }
            }
        });
        mobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!StringUtil.isEmpty(editable.toString()) && !StringUtil.isEmpty(codeEt.getText().toString())) {
                    nextTv.setEnabled(true);
                } else {
                    nextTv.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onClickEvent(View view) {
        int i = view.getId();
        // The trimmed mobile number is only checked for emptiness before the request goes out; no
        // format check is made here.
        if (i == R.id.codeTv) {
            String mobile = mobileEt.getText().toString().trim();
            if (!StringUtil.isEmpty(mobile)) {
                requestSmsCode(mobile);
            } else {
                showToast("请输入手机号!");
            }
        } else if (i == R.id.nextTv) {
            // Both values are checked again after trimming, because the watchers looked at raw
            // text; a field holding only spaces can enable Next but is rejected here.
            String mobile = mobileEt.getText().toString().trim();
            String code = codeEt.getText().toString().trim();
            if (StringUtil.isEmpty(mobile)) {
                showToast("请输入手机号!");
            } else if (StringUtil.isEmpty(code)) {
                showToast("请输入短信验证码!");
            } else {
                Intent intent = new Intent(this, ResetPasswdActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("phone", mobile);
                startActivity(intent);
            }
        }
    }

    private void requestSmsCode(String mobile) {
        RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean<>(UrlConstants.REQUEST_SMS_CODE, RequestMethod.POST, BaseResult.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                // The server message is shown for any status, but the countdown starts only when
                // the status is 1.
                showToast(result.getMsg());
                if (result.getStatus() == 1) {
                    // Disabling the button blocks another request until onComplete enables it
                    // again.
                    codeTv.setEnabled(false);
                    // interval waits 1 s, then emits 0, 1, 2 and so on each second; take(60) stops
                    // after 0..59, and the map turns these into 59..0, so the last tick at 60 s
                    // shows 0.
                    Observable<Long> observable = Observable.interval(1, 1, TimeUnit.SECONDS).take(60).map(new Function<Long, Long>() {
                        @Override
                        public Long apply(Long aLong) throws Exception {
                            return 60 - aLong - 1;//Java自动装箱拆箱
                        }
                    });
                    // Results are observed on the Android main thread so that setText runs on the
                    // UI thread.
                    observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Long>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // Keeping the handle lets onDestroy stop the timer.
                                    mDisposable = d;
                                    // The first emitted value arrives only after 1 s, so the label
                                    // is set to 60 at subscription time.
                                    codeTv.setText("60 秒后重发");
                                }

                                @Override
                                public void onNext(Long value) {
                                    codeTv.setText(value + " 秒后重发");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (mDisposable != null && !mDisposable.isDisposed()) {
                                        mDisposable.dispose();
                                    }
                                }

                                @Override
                                public void onComplete() {
                                    if (mDisposable != null && !mDisposable.isDisposed()) {
                                        mDisposable.dispose();
                                    }
                                    // The button becomes usable again only after the final 0 has
                                    // been shown.
                                    codeTv.setEnabled(true);
                                    codeTv.setText("获取验证码");
                                }
                            });
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops any further onNext calls from writing to the views of a destroyed
        // activity.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
