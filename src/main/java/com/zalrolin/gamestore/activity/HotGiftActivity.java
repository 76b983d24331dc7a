/*
 * Lists popular gift packages page by page, eight per page, and adds the next page when the user
 * pulls up at the end of the list. onRetry requests the page held in pageIndex (1 at start)
 * through firstPageCallBack, and each pull increments pageIndex and requests that page through
 * nextPageCallBack. Tapping a row opens GiftDetailActivity with that gift's snid.
 */
package com.zalrolin.gamestore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.adapter.GiftAdapter;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.pulllistview.OnRefreshListener;
import com.zalrolin.gamestore.pulllistview.PullToRefreshBase;
import com.zalrolin.gamestore.pulllistview.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 显示热门礼包的activity，上拉加载更多
 */
public class HotGiftActivity extends BaseLoadActivity implements OnItemClickListener, OnRefreshListener<ListView> {

	PullToRefreshListView listView;
	GiftAdapter adapter;
	/**
	 * Page number sent to the server; it starts at 1 and grows by one with each pull.
	 */
	int pageIndex = 1;
	/**
	 * Kept as a string because it is sent directly as the "count" body parameter.
	 */
	private String pageSize = "8";
	private RequestCallBack<String> firstPageCallBack = new HotGiftLoadCallback(this);
	
	private RequestCallBack<String> nextPageCallBack = new HotGiftRefreshCallback(this);

	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_gift);
		PushAgent.getInstance(this).onAppStart();
		listView = (PullToRefreshListView) findViewById(R.id.hot_gift_list_view);
		initRetryViews(null);
		findViewById(R.id.hot_gift_back_button).setOnClickListener(new HotGiftBackClickListener(this));
		// Pulling is allowed only from the end, so it loads more items but does not refresh the
		// top.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		onRetry(null);
	}

	@Override
	public void onDestroy() {
		// Resets the page counter when the screen is destroyed.
		pageIndex = 1;
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, GiftDetailActivity.class);
		// The adapter index is one less than the list position: position 1 reads adapter item 0.
		intent.putExtra("snid", String.valueOf(adapter.getItem(position - 1).snid));
		startActivity(intent);
	}
	
	@Override
	protected void onRetry(String retryTag) {
		RequestParams params = new RequestParams();
		// Sends the current pageIndex, which is 1 on the first load.
		params.addBodyParameter("page", String.valueOf(pageIndex));
		params.addBodyParameter("count", pageSize);
		AppContext.getHttpUtils().send(HttpMethod.POST, "http://api.gamestore.example/index.php?m=app&c=index&a=sendnumberList", params, firstPageCallBack);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HotGiftActivity");
		MobclickAgent.onPause(this);
	}

	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request, so a pull from page 1 asks for page 2 with the same
		// count of 8.
		pageIndex++;
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", String.valueOf(pageIndex));
		params.addBodyParameter("count", pageSize);
		// Results go to nextPageCallBack, which is separate from the first-page callback.
		AppContext.getHttpUtils().send(HttpMethod.POST, "http://api.gamestore.example/index.php?m=app&c=index&a=sendnumberList", params, nextPageCallBack);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HotGiftActivity");
		MobclickAgent.onResume(this);
	}
	
}
