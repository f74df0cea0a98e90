/*
 * Opens a research report in a WebView. It passes a fixed remote PDF address to the Google Docs
 * viewer in embedded mode, with JavaScript enabled and a default WebChromeClient.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.utils.AndroidBug54971Workaround;
import com.yanzhenjie.nohttp.rest.Response;

public class PDFWebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

	}

	@Override
	protected void initView() {
		setTitleText("研报详情");
		String sourcePath = Environment.getExternalStorageDirectory()
				.toString() + "/research.pdf";

		WebView webView = (WebView) findViewById(R.id.webview);
		// 解决键盘的遮挡
		AndroidBug54971Workaround.assistActivity(webView);
		// The embedded viewer page needs JavaScript to render the document.
		webView.getSettings().setJavaScriptEnabled(true);

		// A plain WebChromeClient lets the page use browser features such as dialogs and progress
		// without any custom handling.
		webView.setWebChromeClient(new WebChromeClient());

		// 通过 Google Docs 在线预览 PDF
		String url = "http://m.material-site.example/upload/201601/20/201601201348400753.pdf";
		// The PDF address is appended as the viewer's url parameter without encoding.
		webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + url);
	}

    @Override
	protected void initData() {
	}


    @Override
    protected void bindEvent() {

    }

    @Override
    protected void onClickEvent(View v) {


    }

    @Override
    public void onSucceed(int i, Response response) {

    }

    @Override
    public void onFailed(int i, Response response) {

    }

}
