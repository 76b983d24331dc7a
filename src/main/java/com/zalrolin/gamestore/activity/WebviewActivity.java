/*
 * Shows the page named by the adUrl intent extra in a WebView, with JavaScript and zoom controls
 * on and file access off. WebviewChromeClient, built with this activity, is attached as the
 * WebView's chrome client. Leaving with back opens GuideActivity before this screen finishes.
 */
package com.zalrolin.gamestore.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class WebviewActivity extends Activity {

	private WebView webView;
	ProgressBar progressBar;
	/**
	 * Built when the field is initialised, so it holds this activity before onCreate runs.
	 */
	private WebChromeClient chromeClient = new WebviewChromeClient(this);

	public void onBackPressed() {
		webView = null;
		// GuideActivity is started before super.onBackPressed finishes this screen, so back leads
		// to the guide.
		CommonUtils.startActivity(this, GuideActivity.class);
		super.onBackPressed();
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		PushAgent.getInstance(this).onAppStart();
		Intent intent = getIntent();
		String url = intent.getStringExtra("adUrl");

		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// 设置webview属性，能够执行JS脚本
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setBuiltInZoomControls(true);
		webView.loadUrl(url);
		// 设置chromeClient
		webView.setWebChromeClient(chromeClient);
	}
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WebviewActivity");
        MobclickAgent.onPause(this);
    }
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WebviewActivity");
        MobclickAgent.onResume(this);
    }
}
