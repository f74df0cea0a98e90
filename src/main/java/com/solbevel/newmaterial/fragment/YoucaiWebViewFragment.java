/*
 * Hosts a child CommonWebViewFragment titled "有材" inside a screen with back and share buttons.
 * initView adds the child into containerFl, and bindEvent routes both buttons to onClick, which
 * takes the child's web view on the first click. Back steps through web history, and once at its
 * start asks MainActivity to show its home page. Share passes the current URL to ShareUtils.
 */
package com.solbevel.newmaterial.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.online.material.R;
import com.solbevel.newmaterial.activity.MainActivity;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.view.WebViewSynCookie;

import java.util.HashMap;

public class YoucaiWebViewFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "YoucaiWebViewFragment";
    CommonWebViewFragment commonWebViewFragment;
    /**
     * Fetched lazily in onClick; if the child's view is not ready yet, it stays null and is
     * fetched again on the next click.
     */
    WebViewSynCookie webView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_youcai_webview, container, false);
    }

    @Override
    protected void initView(View rootView) {
        commonWebViewFragment = CommonWebViewFragment.create("有材");
        getChildFragmentManager().beginTransaction().add(R.id.containerFl, commonWebViewFragment).commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEvent(View rootView) {
        rootView.findViewById(R.id.backIconIv).setOnClickListener(this);
        rootView.findViewById(R.id.shareLl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (webView == null) {
            webView = commonWebViewFragment.getWebView();
        }
        switch (v.getId()) {
            case R.id.backIconIv:
                // With no web view or no history, control goes back to the host, which must be a
                // MainActivity for the cast.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                }else {
                    ((MainActivity)getActivity()).changeHomePage();
                }
                break;
            case R.id.shareLl:
                HashMap<String, Object> params=new HashMap<>();
                // The page currently shown is sent under "link_url" together with SHARE_LINK.
                params.put("link_url", webView.getUrl());
                ShareUtils.getInstance(mContext).shareListCommon(UrlConstants.SHARE_LINK, params);
                break;
        }
    }
}
