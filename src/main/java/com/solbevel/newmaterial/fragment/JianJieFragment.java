/*
 * Shows the HTML passed in the content argument inside a WebView, loaded once in initData.
 */
package com.solbevel.newmaterial.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.base.NewMaterialApplication;

/**
 * 专题 - 简介：显示参数 content 中的专题简介(HTML)，其中的相对地址按服务器地址解析
 */
public class JianJieFragment extends BaseFragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jianjie, container, false);
    }

    @Override
    protected void initView(View view) {
        webView = (WebView) view.findViewById(R.id.webView);
    }

    @Override
    protected void bindEvent(View view) {

    }

    @Override
    protected void initData() {
        // Missing arguments or a missing content value fall back to an empty string, so the
        // WebView always gets a string to load, at worst a blank page.
        String content = getArguments() != null ? getArguments().getString("content") : null;
        if (content == null) {
            content = "";
        }
        webView.loadDataWithBaseURL(NewMaterialApplication.getInstance().getServerPre(), content, "text/html", "utf-8", null);
    }
}
