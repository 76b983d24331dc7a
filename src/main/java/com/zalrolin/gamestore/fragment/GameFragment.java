/*
 * Shows a paged list of recommended games. On its first call, onCreateView inflates the layout,
 * wires the error view, pull-from-end refresh and item clicks, then calls loadData. loadData posts
 * the current page with eight items per page, answered by GameFirstLoadCallback. Each pull-up
 * increments page and posts to the same endpoint, answered by GameRefreshCallback, which appends
 * the results or steps page back on failure. Both callbacks read and write the package-private
 * fields loadingDialog, adapter, listView and page.
 */
package com.zalrolin.gamestore.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.activity.GameDetailActivity;
import com.zalrolin.gamestore.adapter.RecommendGameAdapter;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.pulllistview.OnRefreshListener;
import com.zalrolin.gamestore.pulllistview.PullToRefreshBase;
import com.zalrolin.gamestore.pulllistview.PullToRefreshBase.Mode;
import com.zalrolin.gamestore.pulllistview.PullToRefreshListView;
import com.zalrolin.gamestore.util.DialogUtils;
import com.umeng.analytics.MobclickAgent;

public class GameFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, OnRefreshListener<ListView> {

	private View rootView;
	/**
	 * Package-private so the callbacks can reach these fields. adapter stays null until the first
	 * page succeeds.
	 */
	Dialog loadingDialog;
	RecommendGameAdapter adapter ;
	PullToRefreshListView listView;
	//当前页数
	int page = 1;
	//每页数据条数
	private String pageSize = "8";
	//第一次加载数据的回调
	private RequestCallBack<String> firstPageCallback = new GameFirstLoadCallback(this);
	//刷新加载更多数据的回调
	private RequestCallBack<String> loadMoreCallback = new GameRefreshCallback(this) ;
	@Override
	protected void loadData() {
		HttpUtils httpUtils = AppContext.getHttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("count", pageSize);
		
		// Stays up until GameFirstLoadCallback dismisses it, on either success or failure.
		loadingDialog = DialogUtils.showLoadingDialog(context);
		loadingDialog.show();
		httpUtils.send(HttpMethod.POST,
				"http://www.appstore.example/index.php?m=app&c=index&a=getTgList", params,
				firstPageCallback);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle arg2) {
		// Inflation, wiring and the first load happen only on the first call; later calls return
		// the same view without reloading.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_game, parent, false);
			initErrorView(rootView);
			listView = (PullToRefreshListView) rootView
					.findViewById(R.id.gameListView);
			// Only pulling up past the end of the list triggers onRefresh, which loads the next
			// page.
			listView.setMode(Mode.PULL_FROM_END);
			listView.setOnRefreshListener(this);
			listView.setOnItemClickListener(this);
			loadData();
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// The view and its adapter are kept, so paging goes on from the page already reached.
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context, GameDetailActivity.class);
		// The adapter index is the list position minus one; for example, a tap at position 1 opens
		// the game at index 0.
		intent.putExtra("specialid", String.valueOf((adapter.getItem(position-1).id)));
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GameFragment");
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is raised before sending, and GameRefreshCallback lowers it again on failure. For
		// example, on page 1 a pull sends page 2; if that fails, page returns to 1 and the next
		// pull asks for 2 again.
		page++;
		HttpUtils httpUtils = AppContext.getHttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("count", pageSize);
		
		httpUtils.send(HttpMethod.POST,
				"http://www.appstore.example/index.php?m=app&c=index&a=getTgList", params,
				loadMoreCallback);
	}

	@Override
	public void onResume() {
		// Redraws the existing rows on resume, and is skipped until the first page has created an
		// adapter.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
		MobclickAgent.onPageStart("GameFragment");
	}

}
