/*
 * Base for screens that load data over the network and switch between loading, content and error
 * layouts. Subclasses call initRetryViews after their layout is set; this binds the three layouts
 * and wires the retry button to onRetry with the given tag. Request callbacks then call
 * hideLoadingLayout or showErrorLayout.
 */
package com.zalrolin.gamestore.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.app.AppContext;

/**加载资源时显示的布局 */
public class BaseLoadActivity extends Activity {

	protected LinearLayout loadingLayout;// 加载布局
	protected LinearLayout contentLayout;// 内容布局
	protected LinearLayout errorLayout;// 错误时的布局

	protected void showErrorLayout() {
		if (contentLayout != null) {
			contentLayout.setVisibility(View.GONE);
		}
		if (errorLayout != null) {
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Empty hook that subclasses override to reload. RetryClickListener calls it with the tag
	 * given to initRetryViews, after the loading and content layouts are shown again.
	 */
	protected void onRetry(String tag) {
	}
	
	protected void hideLoadingLayout() {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Needs the content view set first, since loading_layout and retry_btn are looked up and used
	 * at once.
	 */
	protected void initRetryViews(String tag) {
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		errorLayout = (LinearLayout) findViewById(R.id.error_layout);
		findViewById(R.id.retry_btn).setOnClickListener(new RetryClickListener(this,tag));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each load screen resets the shared HttpUtils request pool size to AppContext.threadNum
		// when it is created.
		AppContext.getHttpUtils().configRequestThreadPoolSize(AppContext.threadNum);
	}
}
