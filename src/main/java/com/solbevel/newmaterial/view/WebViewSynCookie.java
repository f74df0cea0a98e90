package com.solbevel.newmaterial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.yanzhenjie.nohttp.NoHttp;

import java.net.HttpCookie;
import java.net.URI;
import java.util.Map;

/**
 * 与接口请求共用登录状态的 WebView：加载前和 flushCookie 时，
 * 把 NoHttp 里该网址的 Cookie 写进 WebView 的 CookieManager
 */
public class WebViewSynCookie extends WebView {
    public WebViewSynCookie(Context context) {
        super(context);
    }

    public WebViewSynCookie(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadUrl(String url) {
        syncCookie(url);
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        syncCookie(url);
        super.loadUrl(url, additionalHttpHeaders);
    }

    /** 把当前网址的 Cookie 同步到 WebView 并写盘 */
    public void flushCookie() {
        syncCookie(getUrl());
        CookieManager.getInstance().flush();
    }

    private void syncCookie(String url) {
        if (url == null || !url.startsWith("http")) {
            return;
        }
        URI uri;
        try {
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (HttpCookie cookie : NoHttp.getCookieManager().getCookieStore().get(uri)) {
            cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue() + "; path=/");
        }
    }
}
