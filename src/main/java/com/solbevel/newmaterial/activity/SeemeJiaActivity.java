/*
 * Shows a web page in a WebViewSynCookie and exposes a JavaScript object named MyBrowserAPI so the
 * page can open native screens. When the page calls handleClick, its first argument is parsed from
 * JSON into a HomeBanner on the UI thread and passed to AppUtils.doPageJump. The ones that parse
 * to null, or fail to parse, are dropped.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.WebViewSynCookie;
import com.yanzhenjie.nohttp.Logger;

public class SeemeJiaActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seeme_jia);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText("谁看过我");
        WebViewSynCookie webView = (WebViewSynCookie) findViewById(R.id.webview);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        // the page passes a HomeBanner as JSON to jump to a native page
        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void handleClick(final String data,final String data1){
                // JavaScript interface methods are called on a WebView background thread, not the
                // main thread, so the parsing and page jump are posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Malformed JSON throws inside this block and is only printed, so a bad
                        // payload opens nothing; a null result from fromJson (for example for null
                        // input) is skipped by the check below.
                        try {
                            Logger.e(data);
                            Gson gson = new Gson();
                            HomeBanner banner=gson.fromJson(data, HomeBanner.class);
                            if(banner!=null){
                                AppUtils.doPageJump(SeemeJiaActivity.this.mContext, banner);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

        },"MyBrowserAPI");
        webView.loadUrl(StringUtil.addPrestrIf("/app/card_wall/buy_vip.aspx"));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void onClickEvent(View v) {

    }

}
