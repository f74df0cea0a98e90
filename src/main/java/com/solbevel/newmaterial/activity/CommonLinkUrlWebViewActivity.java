/*
 * Loads the link_url of the HomeBanner passed as the "banner" extra into a WebViewSynCookie with
 * JavaScript enabled. Each page title the site reports replaces the title bar text. The back key
 * steps through the web history first and leaves the activity only when there is nothing to go
 * back to.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.view.WebViewSynCookie;

/**
 * 打开 banner(HomeBanner)里的 link_url 页面(带登录 Cookie)，标题取网页标题
 */
public class CommonLinkUrlWebViewActivity extends BaseActivity {
    private WebViewSynCookie webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_webview);
    }

    @Override
    protected void initView() {
        webView = (WebViewSynCookie) findViewById(R.id.wv_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing URLs to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Runs for every page loaded, so the title follows whichever page is currently
                // shown.
                setTitleText(title);
            }
        });
    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void initData() {
        HomeBanner banner = (HomeBanner) getIntent().getSerializableExtra("banner");
        // With no banner or no URL, nothing is loaded and the WebView stays blank.
        if (banner != null && banner.getLink_url() != null) {
            webView.loadUrl(banner.getLink_url());
        }
    }

    @Override
    protected void onClickEvent(View v) {
    }

    @Override
    public void onBackPressed() {
        // Pops one history entry per press; super runs only once the WebView is at its first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
