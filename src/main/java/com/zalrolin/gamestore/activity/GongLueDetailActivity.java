/*
 * Shows a game guide article whose id comes from the intent. The title is set right away from the
 * game name, and the content is fetched with a POST to the special_show endpoint, whose response
 * is handled by contentCallBack. A retry sends the same request with the same id.
 */
package com.zalrolin.gamestore.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.app.AppContext;
import com.umeng.message.PushAgent;

public class GongLueDetailActivity extends BaseLoadActivity
{
	@ViewInject(R.id.gonglue_title_view)
	private TextView titleView;
	@ViewInject(R.id.gonglue_author)
	TextView authorView;
	@ViewInject(R.id.gonglue_date)
	TextView dateView;
	@ViewInject(R.id.gonglue_content_webview)
	WebView contentWebView;
	private RequestCallBack<String> contentCallBack = new GongLueDetailCallback(this);
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Both extras are read before the layout is set; the content id is used both as the retry
		// tag and as the request parameter.
		String gameName=getIntent().getStringExtra("gameName");
		String contentId=getIntent().getStringExtra("contentId");
		setContentView(R.layout.activity_gonglue_detail);
		PushAgent.getInstance(this).onAppStart();
		ViewUtils.inject(this);
		titleView.setText(gameName+"攻略");
		// Retry views get the content id as their tag, so a retry posts the same id again.
		initRetryViews(contentId);
		onRetry(contentId);
	}
	@OnClick(R.id.gonglue_back_button)
	public void back(View view)
	{
		finish();
	}
	@Override
	protected void onRetry(String retryTag)
	{
		RequestParams params = new RequestParams();
		// The article id is sent as the "id" body parameter.
		params.addBodyParameter("id", retryTag);
		AppContext.getHttpUtils().send(HttpMethod.POST, 
				"http://api.gamestore.example/index.php?m=app&c=index&a=special_show", params,contentCallBack);
	}

}
