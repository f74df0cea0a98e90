/*
 * Shows one news item as an HTML page in a web view. If the launching intent carries a serialized
 * NewsDetail under "data", initData renders it at once; otherwise it requests the detail by the
 * "id" extra and renders the first item of the returned JSON array. In both paths, showDetail
 * builds the page from the title, an optional "data2" summary, an optional image and the content.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.NewsDetail;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.WebViewSynCookie;
import com.solbevel.newmaterial.volley.BaseResponseEntity;
import com.solbevel.newmaterial.volley.RequestListener;
import com.solbevel.newmaterial.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新品详情：带 data(NewsDetail) 时直接显示，否则按 id 取详情
 */
public class NewsDetailActivity extends BaseActivity {
    /**
     * Set in initView and used by showDetail, so rendering depends on initView having run first.
     */
    private WebViewSynCookie webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain wv_webview, which initView casts to WebViewSynCookie.
        setContentView(R.layout.activity_link_webview);
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to the default heading.
        setTitleText(StringUtil.isEmpty(title) ? "新品详情" : title);
        webView = (WebViewSynCookie) findViewById(R.id.wv_webview);
    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void initData() {
        // A NewsDetail passed in the intent skips the network request entirely.
        NewsDetail detail = (NewsDetail) getIntent().getSerializableExtra("data");
        if (detail != null) {
            showDetail(detail);
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", getIntent().getStringExtra("id"));
        // The string argument is the loading message shown while the request runs; fail and error
        // only show a toast with the message and never render.
        new VolleyHttpClient(this).get("http://m.portal.example/service/fabuApi.ashx?action=GetXinpinDetail", params, "正在加载中", new RequestListener() {
            @Override
            public void onPreRequest() {
            }

            @Override
            public void onRequestSuccess(BaseResponseEntity rsp) {
                // A blank ds, or one that parses to an empty list, leaves the page unrendered and
                // shows no message.
                if (!StringUtil.isBlank(rsp.getDs())) {
                    ArrayList<NewsDetail> list = new Gson().fromJson(rsp.getDs(), new TypeToken<ArrayList<NewsDetail>>() {
                    }.getType());
                    if (list != null && list.size() > 0) {
                        // Only the first element is shown; for a two-item array, item 0 is
                        // rendered and item 1 is ignored.
                        showDetail(list.get(0));
                    }
                }
            }

            @Override
            public void onRequestFail(int errorType, String msg) {
                showToast(msg);
            }

            @Override
            public void onRequestError(int errorType, String msg) {
                showToast(msg);
            }
        });
    }

    private void showDetail(NewsDetail detail) {
        StringBuilder html = new StringBuilder();
        html.append("<h3>").append(detail.getTitle() == null ? "" : detail.getTitle()).append("</h3>");
        // The summary is read from the intent in both paths, never from the NewsDetail itself.
        String summary = getIntent().getStringExtra("data2");
        if (!StringUtil.isEmpty(summary)) {
            html.append("<p>").append(summary).append("</p>");
        }
        if (!StringUtil.isEmpty(detail.getImg_url())) {
            // The image is scaled to full page width and placed between the summary and the
            // content.
            html.append("<img width=\"100%\" src=\"").append(detail.getImg_url()).append("\"/>");
        }
        // Content is appended as HTML, so any markup it holds is rendered rather than shown as
        // text.
        html.append(detail.getContent() == null ? "" : detail.getContent());
        // Relative links and image paths in the built HTML resolve against this base URL.
        webView.loadDataWithBaseURL("http://m.portal.example/", html.toString(), "text/html", "utf-8", null);
    }

    @Override
    protected void onClickEvent(View v) {
    }
}
