/*
 * Shows a course introduction by loading a URL into a nested-scrolling WebView. The content is
 * pushed in from outside through setContent, which loads it at once, so it works only after
 * initView has created webView.
 */
package com.solbevel.newmaterial.fragment;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.NestedScrollWebView;

/**
 * 材料大学课程简介
 */

public class CailiaoDaxueCourseJianjieFragment extends BaseFragment {
    NestedScrollWebView webView;
    private String content;
    private View view;

    /**
     * This loads immediately rather than waiting for initData, so it must be called after the
     * fragment's view exists.
     */
    public void setContent(String content) {
        this.content = content;
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_y_cailiaodaxue_jianjie, null);
    }

    @Override
    protected void initView(View contentView) {
        webView = (NestedScrollWebView) contentView.findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page is not shown over a failed
                // TLS check.
                handler.cancel();
            }
        });
    }

    @Override
    protected void bindEvent(View view) {

    }

    @Override
    protected void initData() {

    }

    private void loadData() {
        webView.loadUrl(StringUtil.addPrestrIf(content));
    }
}
