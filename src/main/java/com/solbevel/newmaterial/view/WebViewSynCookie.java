/*
 * Before each load and on flushCookie, copies the cookies that the NoHttp cookie store holds for
 * the URL into the WebView cookie manager, so pages share the HTTP client's session. It also
 * records the last non-javascript URL loaded. isAppPage falls back to that URL when it checks
 * whether the current page's host matches the app server's host.
 */
package com.solbevel.newmaterial.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.yanzhenjie.nohttp.NoHttp;

import java.net.HttpCookie;
import java.net.URI;
import java.util.Map;

/**
 * 与接口请求共用登录状态的 WebView：加载前和 flushCookie 时，
 * 把 NoHttp 里该网址的 Cookie 写进 WebView 的 CookieManager
 */
public class WebViewSynCookie extends WebView {
    /** 最近载入的网页地址(javascript: 回调不算) */
    private String pageUrl;

    public WebViewSynCookie(Context context) {
        super(context);
    }

    public WebViewSynCookie(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadUrl(String url) {
        beforeLoad(url);
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        beforeLoad(url);
        super.loadUrl(url, additionalHttpHeaders);
    }

    /** 把当前网址的 Cookie 同步到 WebView 并写盘 */
    public void flushCookie() {
        // getUrl can be null before any page has loaded; syncCookie then returns at once.
        syncCookie(getUrl());
        CookieManager.getInstance().flush();
    }

    /** 当前页是否在应用自己的服务器上：网页桥只为这样的页面办事，外站页面调用一律不理 */
    public boolean isAppPage() {
        String url = getUrl();
        if (url == null || url.startsWith("javascript:")) {
            url = pageUrl; // 有的宿主把 javascript: 回调也记作当前地址，这时看最近载入的网页
        }
        String host = url == null ? null : Uri.parse(url).getHost();
        // The host comparison ignores case. A URL with no host, or no URL at all, counts as not an
        // app page.
        return host != null && host.equalsIgnoreCase(Uri.parse(NewMaterialApplication.getInstance().getServerPre()).getHost());
    }

    /** 载入前：同步 Cookie，记下网页地址 */
    private void beforeLoad(String url) {
        syncCookie(url);
        // javascript: URLs still pass through syncCookie, which ignores them because they do not
        // start with http.
        if (url != null && !url.startsWith("javascript:")) {
            pageUrl = url;
        }
    }

    private void syncCookie(String url) {
        // Only URLs that begin with http, which includes https, are synced.
        if (url == null || !url.startsWith("http")) {
            return;
        }
        URI uri;
        try {
            // URI.create throws IllegalArgumentException on malformed input, such as a space in
            // the path, and such URLs are skipped.
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (HttpCookie cookie : NoHttp.getCookieManager().getCookieStore().get(uri)) {
            // Each cookie is written as name=value with path=/. Other attributes in the store,
            // such as expiry or domain, are not copied.
            cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue() + "; path=/");
        }
    }
}
