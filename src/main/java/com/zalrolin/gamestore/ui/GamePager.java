/*
 * Shows a paged list of games fetched by POST, where pulling up at the end of the list loads the
 * next page. The constructor builds the view, wires the list listeners and sends the first-page
 * request, and showCallBack turns that reply into the list's adapter. Each pull runs onRefresh,
 * which raises page and sends the same request to moreCallBack, which appends the results or turns
 * pulling off when a page comes back empty. Tapping a row opens the game detail screen, and
 * onResume/onPause report page start and end to analytics.
 */
package com.zalrolin.gamestore.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.activity.GameDetailActivity;
import com.zalrolin.gamestore.adapter.RecommendGameAdapter;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.bean.GameInfo;
import com.zalrolin.gamestore.bean.GameResInfo;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.LogUtils2;
import com.zalrolin.gamestore.util.ToastUtils;
import com.zalrolin.gamestore.pulllistview.OnRefreshListener;
import com.zalrolin.gamestore.pulllistview.PullToRefreshBase;
import com.zalrolin.gamestore.pulllistview.PullToRefreshBase.Mode;
import com.zalrolin.gamestore.pulllistview.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * The pager is its own pull and item-click listener; initView registers both on lv_ptr.
 */
public class GamePager extends BasePager implements android.widget.AdapterView.OnItemClickListener,OnRefreshListener<ListView> {
	
	public static final String TAG = "GamePager";
	private View pager_game;
	PullToRefreshListView  lv_ptr;//自定义listview--下拉刷新
	RecommendGameAdapter gameAdapter;
	/**
	 * Holds the last page number requested; onRefresh raises it before sending, and a failed load
	 * lowers it again.
	 */
	private int page=1;//页码
	/**
	 * Sent as the "count" body parameter, so it is kept as a string.
	 */
	private String pageSum = "8";//每页显示的数量
	
	public GamePager(Activity a) {
		super(a);
		initView(a);
	}
	

	/**
	 * Runs from the constructor, so the first request is sent as soon as the pager is built, after
	 * the listeners are in place.
	 */
	private void initView(Activity a) {
		pager_game = View.inflate(a, R.layout.pager_game, null);
		 lv_ptr= (PullToRefreshListView) pager_game.findViewById(R.id.lv_ptr);
		//滚动模式当前为“上拉加载”
		lv_ptr.setMode(Mode.PULL_FROM_END);
		lv_ptr.setOnRefreshListener(this);
		lv_ptr.setOnItemClickListener(this);
		forLoadindAgain(pager_game);
		loadingData();
	}
	
	@Override
	public View getView() {
		return pager_game;
	}
	
	@Override
	protected void loadingData() {
		// Sends whatever page currently holds, which is 1 when called from initView.
		RequestParams params = new RequestParams();
		params.addBodyParameter("page",String.valueOf(page));
		params.addBodyParameter("count",pageSum);
		AppContext.getHttpUtils().send(HttpMethod.POST,
				"http://www.site.example/index.php?m=app&c=index&a=getTgList", params, showCallBack);
	}
	
	
	/**
	 * Handles only the first load: it replaces any existing adapter with a new one built from the
	 * reply.
	 */
	private RequestCallBack<String> showCallBack = new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			List<GameInfo> gameInfos;
			String json = responseInfo.result;
			Gson g = new Gson();
			GameResInfo resInfo = g.fromJson(json,GameResInfo.class);
			gameInfos = resInfo.list;
			// gameAdapter is created only here, so moreCallBack and onItemClick need this callback
			// to have succeeded first.
			gameAdapter = new RecommendGameAdapter(GamePager.this.activity,gameInfos);
			lv_ptr.setAdapter(gameAdapter);
			closeLoadingBackground();
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			ToastUtils.showToast(R.string.nonet);
			// page is left unchanged here, so a retry asks for the same page again.
			showLoadingAgain();
		}
	};
	
	private RequestCallBack<String> moreCallBack = new RequestCallBack<String>() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			List<GameInfo> gameInfos;
			String json = responseInfo.result;
			Gson g = new Gson();
			GameResInfo resInfo = g.fromJson(json,GameResInfo.class);
			gameInfos = resInfo.list;
			// A missing or empty list is treated as the end of the data.
			if (gameInfos != null && gameInfos.size() > 0) {
				gameAdapter.updateGameInfos(gameInfos);
				//真实刷新数据
				gameAdapter.notifyDataSetChanged();
				lv_ptr.onRefreshComplete();
			} else {
				lv_ptr.onRefreshComplete();
				// Turning pulling off stops any further onRefresh calls, and nothing in this class
				// turns it back on.
				lv_ptr.setMode(Mode.DISABLED);
				CommonUtils.showShortToast(GamePager.this.activity, "数据加载完毕");
			}
		
		}
		@Override
		public void onFailure(HttpException arg0, String arg1) {
			// Undoes the increment from onRefresh: if loading page 2 fails, page returns to 1, so
			// the next pull asks for page 2 again.
			page--;
			lv_ptr.onRefreshComplete();
			ToastUtils.showToast(R.string.nonet);
			
		}
	};

	@Override
	public void onResume() {
		LogUtils2.log(TAG,gameAdapter == null ? "gameAdapter为null":"热门刷新？");
		// The adapter is still null until the first page has loaded.
		if (gameAdapter!=null) {
			gameAdapter.notifyDataSetChanged();
		}
		MobclickAgent.onPageStart(TAG);
	}
	
	@Override
	public void onPause() {
		MobclickAgent.onPageEnd(TAG);
	}

	/**
	 * ListVIew  点击每一项，传该项的游戏id到详情界面 以便请求相应数据
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Subtracting one maps the list position to an adapter index, so tapping position 1 opens
		// item 0.
		GameInfo gameInfo = gameAdapter.getItem(position -1);
		Intent intent = new Intent(activity,GameDetailActivity.class);
		// The game id is passed as a string under "specialid".
		intent.putExtra("specialid",String.valueOf(gameInfo.id));
		activity.startActivity(intent);
	}
	//上拉加载更多 回调接口 
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Increments before building the request, so the first pull after the initial load asks
		// for page 2.
		++page;
		//创建请求封装类
		RequestParams params = new RequestParams();
		params.addBodyParameter("page",String.valueOf(page));
		params.addBodyParameter("count", pageSum);
		AppContext.getHttpUtils().send(HttpMethod.POST,
				"http://www.site.example/index.php?m=app&c=index&a=getTgList", params, moreCallBack);
	}
}
