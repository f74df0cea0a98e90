/*
 * Creates a group from a name and one picked image. initView registers the single image view under
 * key 0 with the base class, and createTopic later reads the URL stored for that same key from
 * getUrlMap. The trimmed name and that URL are posted as title and img_url. A status of 1 shows
 * the server's message and closes the screen, while any other status or a failure leaves it open.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.online.material.R;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 微博小组创建
 */
public class WeiboTopicCreateActivity extends PickImgExtendsWeiboBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_topic_create);
    }

    @Override
    protected void initView() {
        setTitleText("创建小组");

        ImageView picIv = findViewById(R.id.picIv);
        // Key 0 must match the key createTopic reads from getUrlMap.
        Map<Integer, ImageView> imgMap = new HashMap<>();
        imgMap.put(0, picIv);
        setImageMap(imgMap);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEvent() {
        findViewById(R.id.createTv).setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.createTv:
                createTopic();
                break;
        }
    }

    private void createTopic() {
        // Surrounding spaces are trimmed from the name before it is sent.
        String title = ((EditText) findViewById(R.id.nameEt)).getText().toString().trim();
        String url = getUrlMap().get(0);
        Map<String, Object> param = new HashMap<>();
        param.put("title", title);
        param.put("img_url", url);
        // The plain BaseResult class is the parse type because only the status and message are
        // read.
        RequestJavaBean<BaseResult> request = new RequestJavaBean<>(UrlConstants.TOPIC_CREATE, RequestMethod.POST, BaseResult.class);
        request.addEncryptMap(param);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                if (result.getStatus() == 1) {
                    showToast(result.getMsg());
                    // finish runs only on status 1, after the toast, so a rejected create keeps
                    // the screen and its entered name.
                    finish();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {
            }
        }, true, true);
    }

    @Override
    public void onSucceed(int what, Response response) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }
}
