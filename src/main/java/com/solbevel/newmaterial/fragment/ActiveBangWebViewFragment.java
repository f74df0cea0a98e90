/*
 * Shows one fixed web page inside a pull-to-refresh layout and lets that page call back into
 * native screens. initView must run before initData, because initData uses the webView and
 * smartRefresh that initView assigns. initWebView sets up the chrome client, which drives the
 * progress bar. It sets up the view client, which routes tel: and .apk links to the system,
 * cancels loads on certificate errors and hides the bar when a page finishes. It also adds a
 * JavaScript object, MyBrowserAPI, through which the page can open app pages or start a share. The
 * host reaches the WebView through getWebView.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.WebViewSynCookie;
import com.yanzhenjie.nohttp.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveBangWebViewFragment extends BaseFragment {

    public static final String TAG = "ActiveBangWebViewFragment";

    /**
     * Relative page path; it is passed through StringUtil.addPrestrIf before loading, so it holds
     * no scheme or host of its own.
     */
    private String mLinkUrl;
    private WebViewSynCookie webView;

    private SmartRefreshLayout smartRefresh;

    private ProgressBar progress;

    /**
     * Stores title and keyId under the same keys that initData reads back, so a rename must be
     * made in both places.
     */
    public static ActiveBangWebViewFragment create(String title, String keyId) {
        ActiveBangWebViewFragment baseFragment = new ActiveBangWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("keyId", keyId);
        baseFragment.setArguments(bundle);
        return baseFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_active_bang_webview, container, false);
    }

    @Override
    protected void initView(View view) {
        progress = view.findViewById(R.id.progress);
        webView = view.findViewById(R.id.wv_webview);
        smartRefresh = view.findViewById(R.id.smartRefresh);

        initWebView();
    }

    @Override
    protected void bindEvent(View view) {

    }

    @Override
    protected void initData() {
        // Without arguments both values stay empty strings rather than null.
        Bundle bundle = getArguments();
        String keyId = "";
        String title = "";

        if (bundle != null) {
            keyId = bundle.getString("keyId", "");
            title = bundle.getString("title", "");
        }

        mLinkUrl = "/app/apage/active_rank_introduce.aspx";
        webView.loadUrl(StringUtil.addPrestrIf(mLinkUrl));
        Logger.i(mLinkUrl);

        // Reloads the current page and ends the refresh animation at once, without waiting for the
        // reload to finish.
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                webView.reload();
                smartRefresh.finishRefresh();
            }
        });
    }

    private void initWebView(){
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs 0 to 100, which the progress bar takes directly as its value.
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

                if (url.startsWith("tel:")) {
                    // 如果是呼叫电话,手动控制
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }else if (url.endsWith(".apk")) {
                    // 如果是下载apk,交给系统处理
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                }else {
                    // Every other URL takes the default handling, which lets the WebView load it
                    // in place.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Asks WebViewSynCookie to flush cookies after each finished page, so cookies set
                // by the page are kept.
                webView.flushCookie();
                progress.setVisibility(View.GONE);
                hideAnimal();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showAnimal();
            }
        });

        // Bridge methods run on a WebView background thread, so each one hops to the UI thread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void handleClick(final String metaJson, String md5) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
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
                        try {
                            JSONObject obj = new JSONObject(metaJson);
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("channel", "invite");
                            switch (obj.getInt("type")) {
                                case 1:
                                    ShareUtils.getInstance(mContext).getShareUrl("QQ", UrlConstants.SHARE_LIST_LINK, params);
                                    break;
                                case 2:
                                    ShareUtils.getInstance(mContext).getShareUrl("Wechat", UrlConstants.SHARE_LIST_LINK, params);
                                    break;
                                case 3:
                                    ShareUtils.getInstance(mContext).getShareUrl("WechatMoments", UrlConstants.SHARE_LIST_LINK, params);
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

    private void hideAnimal() {

    }

    private void showAnimal() {

    }

    /**
     * Returns null until initView has run.
     */
    public WebViewSynCookie getWebView() {
        return webView;
    }
}
