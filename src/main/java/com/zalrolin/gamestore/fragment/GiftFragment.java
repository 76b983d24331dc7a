/*
 * Shows gift packs below a header that holds a grid of recommended games and two shortcut icons.
 * On its first call, onCreateView inflates the layout, adds the header to the list and calls
 * loadData. loadData sends two POSTs: a recommendation request answered by HotWordsCallback, which
 * fills the header grid, and the current page of eight gifts answered by GiftFirstLoadCallback. A
 * pull-up increments page and requests the next page through GiftRefreshCallback. One item
 * listener serves both the grid and the list, and tells them apart by the parent view's id.
 */
package com.zalrolin.gamestore.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.activity.AllGiftActivity;
import com.zalrolin.gamestore.activity.GameRelativeGiftActivity;
import com.zalrolin.gamestore.activity.GiftDetailActivity;
import com.zalrolin.gamestore.activity.HotGiftActivity;
import com.zalrolin.gamestore.adapter.GiftAdapter;
import com.zalrolin.gamestore.adapter.HotGiftWordsAdapter;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.bean.GameInfo;
import com.zalrolin.gamestore.pulllistview.OnRefreshListener;
import com.zalrolin.gamestore.pulllistview.PullToRefreshBase;
import com.zalrolin.gamestore.pulllistview.PullToRefreshBase.Mode;
import com.zalrolin.gamestore.pulllistview.PullToRefreshListView;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.DialogUtils;
import com.zalrolin.gamestore.widget.MyGridView;
import com.umeng.analytics.MobclickAgent;

public class GiftFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnRefreshListener<ListView> {

	private View rootView;
	Dialog loadingDialog;
	/**
	 * Set by HotWordsCallback on success, and stays null if that request never succeeds.
	 */
	HotGiftWordsAdapter hotWordsAdapter;
	/**
	 * Set by GiftFirstLoadCallback and extended by GiftRefreshCallback.
	 */
	GiftAdapter adapter ;
	private ImageView allGiftIcon;
	private ImageView hotGiftIcon;
	PullToRefreshListView listView;
	MyGridView hotWordsGrid;
	int page = 1;
	private String pageSize = "8";
	/**
	 * Package-private like the other shared fields, and built once and reused for every loadData
	 * call.
	 */
	RequestCallBack<String> recommendCallback = new HotWordsCallback(
			this);
	//第一次加载数据的回调
	private RequestCallBack<String> giftFirstPageCallback = new GiftFirstLoadCallback(this);
	//刷新加载更多数据的回调
	private RequestCallBack<String> giftLoadMoreCallback = new GiftRefreshCallback(this) ;
	@Override
	protected void loadData() {
		HttpUtils httpUtils = AppContext.getHttpUtils();
		RequestParams params = new RequestParams();
		// Only the gift-list callback dismisses this dialog, so it follows the second request, not
		// the recommendation request.
		loadingDialog = DialogUtils.showLoadingDialog(context);
		loadingDialog.show();
		// Asks the recommendation endpoint for four games.
		params.addBodyParameter("count", "4");
		params.addBodyParameter("rid", "15");
		httpUtils.send(HttpMethod.POST,
				"http://www.appstore.example/index.php?m=app&c=index&a=gameRecommend", params,recommendCallback);
		
		// A new RequestParams is built so that the recommendation parameters are not sent with the
		// gift request.
		params = new RequestParams();
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("count", pageSize);
		httpUtils.send(HttpMethod.POST,
				"http://www.appstore.example/index.php?m=app&c=index&a=sendnumberList", params,
				giftFirstPageCallback);
	}

	@Override
	public void onClick(View view) {
		// Only the two header icons register this listener; clicks from any other id do nothing.
		if (view.getId() == R.id.iv_all) {
			CommonUtils.startActivity(context, AllGiftActivity.class);
		}else if (view.getId() == R.id.iv_hot) {
			CommonUtils.startActivity(context, HotGiftActivity.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle arg2) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_gift, parent, false);
			// The header is inflated on its own with no parent, so its views are looked up on
			// headerView, not on rootView.
			View headerView = View.inflate(context, R.layout.gift_hot_words, null);
			initErrorView(rootView);
			listView = (PullToRefreshListView) rootView
					.findViewById(R.id.giftListView);
			hotWordsGrid = (MyGridView) headerView.findViewById(R.id.hotWordsGrid);
			allGiftIcon = (ImageView) headerView.findViewById(R.id.iv_all);
			hotGiftIcon = (ImageView) headerView.findViewById(R.id.iv_hot);
			allGiftIcon.setOnClickListener(this);
			hotGiftIcon.setOnClickListener(this);
			listView.setMode(Mode.PULL_FROM_END);
			listView.setOnRefreshListener(this);
			hotWordsGrid.setOnItemClickListener(this);
			listView.setOnItemClickListener(this);
			headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			// Added as non-selectable, so tapping the header opens nothing, but it still takes up
			// list positions ahead of the gifts.
			listView.getRefreshableView().addHeaderView(headerView, null, false);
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
		// 热门推荐gridview的点击事件
		if (parent.getId() == R.id.hotWordsGrid) {
			// Grid positions map straight to hotWordsAdapter indexes, with no header offset.
			GameInfo gameInfo = hotWordsAdapter.getItem(position);
			Intent intent = new Intent(context,
					GameRelativeGiftActivity.class);
			intent.putExtra("specialid", String.valueOf(gameInfo.id));
			intent.putExtra("gameName", gameInfo.title);
			intent.putExtra("thumb", gameInfo.sthumb);
			startActivity(intent);
		} else {//礼包listview的item点击事件
			Intent intent = new Intent(context, GiftDetailActivity.class);
			// List positions run two ahead of adapter indexes; for example, a tap at position 2
			// opens the gift at index 0.
			intent.putExtra("snid", String.valueOf(adapter
					.getItem(position - 2).snid));
			startActivity(intent);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GiftFragment");
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is raised before sending, and GiftRefreshCallback lowers it on failure. For
		// example, on page 3 a pull sends page 4; if that fails, page returns to 3.
		page++;
		HttpUtils httpUtils = AppContext.getHttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("count", pageSize);
		httpUtils.send(HttpMethod.POST,
				"http://www.appstore.example/index.php?m=app&c=index&a=sendnumberList", params,
				giftLoadMoreCallback);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GiftFragment");
	}

}
