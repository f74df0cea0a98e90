/*
 * Shows a web page inside a tab and lets the page's scripts ask the app to open a page or share.
 * `create` stores a title and an optional link in the arguments. `initView` finds the views and
 * attaches the progress, link-routing and `MyBrowserAPI` bridge setup through `initWebView`.
 * `initData` then turns the arguments into one address with `pageUrl` and loads it, so it needs
 * `webView` from `initView`. Each bridge call is posted to `mContext`'s UI thread and does nothing
 * unless the WebView reports an app page. `getWebView` hands the same view to the host.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.WebViewSynCookie;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用网页页签：按 title 决定加载的页面(同 CommonWebViewActivity 的做法)；"新闻H5模板" 等带 url 的直接加载该地址。
 * 页面脚本可通过 MyBrowserAPI.handleClick(json) 跳转 App 页面、handleShare(json) 分享当前页
 */
public class CommonWebViewFragment extends BaseFragment {

    /**
     * Set in `initView` and read by `initData`, both bridge callbacks and `getWebView`, so all of
     * them see null until the view is built.
     */
    private WebViewSynCookie webView;
    private ProgressBar progress;

    /**
     * Same as `create(title, null)`, so only a title listed in `pageUrl` gives an address; any
     * other title leaves nothing to load.
     */
    public static CommonWebViewFragment create(String title) {
        return create(title, null);
    }

    /**
     * The link is used only when `pageUrl` has no entry for the title. For example, `create("有材",
     * x)` loads `/app/youcai/index.aspx` whatever `x` is.
     */
    public static CommonWebViewFragment create(String title, String url) {
        CommonWebViewFragment fragment = new CommonWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("link_url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_webview, container, false);
    }

    @Override
    protected void initView(View view) {
        progress = (ProgressBar) view.findViewById(R.id.progress);
        webView = (WebViewSynCookie) view.findViewById(R.id.wv_webview);
        initWebView();
    }

    @Override
    protected void bindEvent(View view) {

    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments the title is empty and the link null, so `pageUrl` returns null.
        String title = bundle != null ? bundle.getString("title", "") : "";
        String linkUrl = bundle != null ? bundle.getString("link_url") : null;
        String url = pageUrl(title, linkUrl);
        // No address means no load, for example an unlisted title created without a link, and the
        // page stays blank.
        if (!StringUtil.isEmpty(url)) {
            // Every address goes through `StringUtil.addPrestrIf` before loading, including the
            // relative paths returned by `pageUrl`.
            webView.loadUrl(StringUtil.addPrestrIf(url));
        }
    }

    /**
     * 页签标题对应的页面；未列出的标题用传入的地址
     */
    private String pageUrl(String title, String linkUrl) {
        // Matching is exact string equality; a null title matches nothing and falls through to
        // `linkUrl`. For example, `"2022CMF展会主页"` gives `"/app/cmf/exhibition.aspx?year=2022"`.
        if ("有材".equals(title)) {
            return "/app/youcai/index.aspx";
        } else if ("2021CMF展会主页".equals(title)) {
            return "/app/cmf/exhibition.aspx?year=2021";
        } else if ("2022CMF展会主页".equals(title)) {
            return "/app/cmf/exhibition.aspx?year=2022";
        } else if ("2023CMF展会主页".equals(title)) {
            return "/app/cmf/exhibition.aspx?year=2023";
        } else if ("关于有材云课堂".equals(title)) {
            return "/app/university/about.aspx";
        }
        return linkUrl;
    }

    private void initWebView() {
        // JavaScript must be on, or page scripts cannot reach the `MyBrowserAPI` bridge added
        // below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // `newProgress` runs from 0 to 100 and only moves the bar; showing and hiding it
                // is left to `onPageStarted` and `onPageFinished`.
                progress.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();  // 证书有误时不加载页面
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link itself, for example
                // `tel:` links or an address ending in `.apk`; every other URL gets the default
                // handling.
                if (url.startsWith("tel:") || url.endsWith(".apk")) {
                    // 电话和 apk 下载交给系统
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // `flushCookie` runs after each finished page, before the bar is hidden.
                webView.flushCookie();
                progress.setVisibility(View.GONE);
            }
        });

        // 桥接方法在 WebView 的后台线程上调用，切回主线程处理
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void handleClick(final String metaJson, String md5) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // While the WebView does not report an app page, the call is dropped
                        // without any message.
                        if (!webView.isAppPage()) {
                            return;
                        }
                        try {
                            // The text is parsed as a `JSONObject`, then its string form is mapped
                            // by Gson onto `HomeBanner`, which `AppUtils.doPageJump` uses to
                            // choose the page to open. Text that is not JSON only prints a stack
                            // trace.
                            JSONObject obj = new JSONObject(metaJson);
                            HomeBanner bannerBean = new Gson().fromJson(obj.toString(), HomeBanner.class);
                            if (bannerBean != null) {
                                AppUtils.doPageJump(mContext, bannerBean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void handleShare(final String metaJson) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!webView.isAppPage()) {
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(metaJson);
                            HashMap<String, Object> params = new HashMap<>();
                            // The shared link is the page shown now; it is read inside the
                            // UI-thread runnable, where `WebView` methods may be called.
                            params.put("link_url", webView.getUrl());
                            // 1 QQ、2 微信、3 朋友圈，其他值不分享
                            switch (obj.getInt("type")) {
                                // `getInt` throws `JSONException` when `type` is missing or not a
                                // number, which is caught like bad JSON. For example, `{"type":2}`
                                // reaches case 2, and any value outside 1 to 3 matches no case.
                                case 1:
                                    ShareUtils.getInstance(mContext).getShareUrl(ShareUtils.PATFORM_QQ, UrlConstants.SHARE_LINK, params);
                                    break;
                                case 2:
                                    ShareUtils.getInstance(mContext).getShareUrl(ShareUtils.PATFORM_WEIXING, UrlConstants.SHARE_LINK, params);
                                    break;
                                case 3:
                                    ShareUtils.getInstance(mContext).getShareUrl(ShareUtils.PATFORM_WEIXINGFRENT, UrlConstants.SHARE_LINK, params);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, "MyBrowserAPI");
    }

    /**
     * 宿主(YoucaiWebViewFragment)用来后退和分享当前页；视图建好前为 null
     */
    public WebViewSynCookie getWebView() {
        return webView;
    }
}
