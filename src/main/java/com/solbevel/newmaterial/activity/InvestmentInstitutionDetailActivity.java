/*
 * Shows the detail page of one investment institution. initView binds the header and text views
 * and routes back, share and the nav right button to onClickEvent. initData posts the intent's
 * "id" as an encrypted parameter, and the success callback stores the first returned record in
 * detail. It then fills the images and text fields and renders the record's HTML body in a
 * WebView. The detail field is shared by the callback, the WebView setup and the share handler; it
 * stays null until a status-1 response arrives.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.InvestmentInstitutionDetail;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.view.RoundedImageView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InvestmentInstitutionDetailActivity extends BaseActivity {
    private ImageView headIv;
    private RoundedImageView investor_head_iv;
    private TextView nameTv, timeTv, locationTv, websiteTv,institutionNameTv;
    /**
     * Null until loadDetailMsg's callback gets a status-1 response; both initContentWebView and
     * the share branch read it.
     */
    private InvestmentInstitutionDetail detail;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institution_detail);
    }

    @Override
    protected void initView() {

        setTitleText("投资机构");

        setStatusBarColor(R.color.transparent);
        setRightButtonVisibility(true);
        findViewById(R.id.nav_right_button).setOnClickListener(this);

        findViewById(R.id.llBack).setOnClickListener(this);
        findViewById(R.id.llShare).setOnClickListener(this);

        headIv = (ImageView) findViewById(R.id.institution_head_iv);
        investor_head_iv = (RoundedImageView) findViewById(R.id.investor_head_iv);
        nameTv = (TextView) findViewById(R.id.institution_name_tv);
        institutionNameTv = (TextView) findViewById(R.id.tvInstitutionName);

        timeTv = (TextView) findViewById(R.id.institution_time_tv);
        locationTv = (TextView) findViewById(R.id.institution_location_tv);
        websiteTv = (TextView) findViewById(R.id.institution_website_tv);


    }

    /**
     * 初始化webview
     */
    private void initContentWebView() {
        WebView wv_content = (WebView) findViewById(R.id.institution_webview);
        // 设置默认编码
        wv_content.getSettings().setDefaultTextEncodingName("UTF-8");
        // 会把页面调整到屏幕的大小
        wv_content.getSettings().setUseWideViewPort(true);
        wv_content.getSettings().setLoadWithOverviewMode(true);

        wv_content.setScrollbarFadingEnabled(false);
        wv_content.setFocusable(false);
        wv_content.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 得到原模版
        String temBody = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">" + "<meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0;\"name=\"viewport\"/>" + "<meta content=\"telephone=no\"name=\"format-detection\"/>" + "<meta content=\"email=no\"name=\"format-detection\"/>"
                + "<style type=\"text/css\">"
                + "a,button,input{-webkit-tap-highlight-color:rgba(0,0,0,0);-webkit-tap-highlight-color:transparent}"
                + "img{max-width:100%}*{word-wrap:break-word}td{border-style:solid}"
                + "</style>" + "</head><body></body></html>";
        StringBuilder temBody_bf = new StringBuilder(temBody);
        // Only called after detail is set in the success callback, so detail is non-null here.
        String content = detail.getContent();
        // 将数据设置到模版上面
        temBody_bf.insert(temBody_bf.indexOf("</body>"), content);
        // The encoding passed here matches both the meta charset and the default encoding set
        // above, so non-ASCII body text decodes the same way.
        wv_content.loadDataWithBaseURL("", temBody_bf.toString(), "text/html",
                "UTF-8", "");

    }

    @Override
    protected void initData() {
        loadDetailMsg();
    }

    private void loadDetailMsg() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("id"));

        // The anonymous TypeToken subclass keeps the full generic type, which erasure would
        // otherwise drop, so the response parses into a BaseResult holding a list of details.
        Type type = new TypeToken<BaseResult<ArrayList<InvestmentInstitutionDetail>>>() {
        }.getType();
        RequestJavaBean<BaseResult<ArrayList<InvestmentInstitutionDetail>>> requestJavaBean = new RequestJavaBean<BaseResult<ArrayList<InvestmentInstitutionDetail>>>(UrlConstants.INSTITUTION_DETAIL_URL, RequestMethod.POST, type);
        // The id goes through addEncryptMap rather than as plain form fields.
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(this, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<InvestmentInstitutionDetail>>>() {

            @Override
            public void onSucceed(int i, Response<BaseResult<ArrayList<InvestmentInstitutionDetail>>> response) {
                BaseResult<ArrayList<InvestmentInstitutionDetail>> baseResult = response.get();
                // Only status 1 fills the screen; any other status, or a call to the empty
                // onFailed, leaves the layout's defaults and detail null.
                if (baseResult.getStatus() == 1) {
                    ArrayList<InvestmentInstitutionDetail> ds = baseResult.getDs();
                    // Only the first record is used, so the list must hold at least one element.
                    detail = ds.get(0);
                    ImageLoader.getInstance().displayImage(detail.getImg_url(), headIv);
                    // The same image URL feeds both the header image and the rounded avatar.
                    ImageLoader.getInstance().displayImage(detail.getImg_url(), investor_head_iv);
                    institutionNameTv.setText(detail.getTitle());
                    nameTv.setText(detail.getTitle());
                    timeTv.setText("成立时间："+detail.getClsj());
                    locationTv.setText("总部："+detail.getZongbu());
                    websiteTv.setText(detail.getWangzhi());
                    initContentWebView();
                }
            }

            @Override
            public void onFailed(int i, Response<BaseResult<ArrayList<InvestmentInstitutionDetail>>> response) {

            }
        }, true, true);
    }


    @Override
    protected void bindEvent() {
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.nav_right_button:
            // The nav right button and llShare share one handler.
            case R.id.llShare:

                // Share is ignored until the detail has loaded.
                if (detail == null) {
                    break;
                }
                HashMap<String, Object> map = new HashMap<>();
                // The institution's id is sent under the "article_id" key.
                map.put("article_id", detail.getId());
                ShareUtils.getInstance(this).shareDetailCommon(map);
                break;
        }

    }

    @Override
    public void onSucceed(int i, Response response) {

    }

    @Override
    public void onFailed(int i, Response response) {
    }
}
