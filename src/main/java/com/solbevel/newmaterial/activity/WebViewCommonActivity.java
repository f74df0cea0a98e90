/*
 * Loads the link_url extra in a JavaScript-enabled WebViewSynCookie, heading the page with the
 * title extra or, when that is empty, with each page title the web view reports. Back steps
 * through the web view's history first and closes the activity only when there is none left.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.WebViewSynCookie;

/**
 * 通用网页：type 0 打开 link_url，标题为 title(为空时取网页标题)；
 * type 1 由广告(article_id)进入，没有链接时只显示标题
 */
public class WebViewCommonActivity extends BaseActivity {
    private WebViewSynCookie webView;
    /**
     * Fixed in initView; while true, titles reported by the web content never replace the caller's
     * title.
     */
    private boolean hasTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_webview);
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        hasTitle = !StringUtil.isEmpty(title);
        if (hasTitle) {
            setTitleText(title);
        }
        webView = (WebViewSynCookie) findViewById(R.id.wv_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient makes link clicks load inside this web view instead of
        // being handed to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!hasTitle) {
                    setTitleText(title);
                }
            }
        });
    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void initData() {
        String linkUrl = getIntent().getStringExtra("link_url");
        // With no link_url extra nothing is loaded and the web view stays blank.
        if (!StringUtil.isEmpty(linkUrl)) {
            webView.loadUrl(StringUtil.addPrestrIf(linkUrl));
        }
    }

    @Override
    protected void onClickEvent(View v) {
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
