/*
 * Search screen. On creation it posts a request for nine recommended games for the hot-words grid.
 * A keyword search is sent from the search button or from SearchKeyListener, and further result
 * pages load when the result list is pulled from the end. keyword and page are shared: search()
 * starts at page 1, and onRefresh() asks for the next page with the same keyword. A tap on either
 * the grid or the list opens GameDetailActivity with that game's id.
 */
package com.zalrolin.gamestore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.adapter.HotSearchWordsAdapter;
import com.zalrolin.gamestore.adapter.RecommendGameAdapter;
import com.zalrolin.gamestore.bean.GameInfo;
import com.zalrolin.gamestore.pulllistview.OnRefreshListener;
import com.zalrolin.gamestore.pulllistview.PullToRefreshBase;
import com.zalrolin.gamestore.pulllistview.PullToRefreshBase.Mode;
import com.zalrolin.gamestore.pulllistview.PullToRefreshListView;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.LogUtils2;
import com.zalrolin.gamestore.widget.MyGridView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 搜索页面
 */
public class SearchActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener<ListView> {

	@ViewInject(R.id.rl_back)
	private RelativeLayout backLayout;
	@ViewInject(R.id.rl_search)
	private RelativeLayout searchButton;
	@ViewInject(R.id.edit_search)
	private EditText searchEdit;
	@ViewInject(R.id.gv_hot_words)
	MyGridView gridView;
	@ViewInject(R.id.iv_clear)
	private ImageView clearButton;
	@ViewInject(R.id.listview)
	PullToRefreshListView listView;
	@ViewInject(R.id.ll_hint)
	private LinearLayout hintLayout;

	private String keyword;// 搜索关键词
	RecommendGameAdapter recommendAdapter;
	HotSearchWordsAdapter hotWordsAdapter;
	/**
	 * The page of search results last requested. search() resets it to 1, and each pull adds 1
	 * before sending.
	 */
	int page = 1;
	private HttpUtils httpUtils;
	private View.OnKeyListener keyListener = new SearchKeyListener(this);
	private RequestCallBack<String> recommendCallBack = new HotSearchWordsCallback(this);
	private RequestCallBack<String> searchCallBack = new RecommendGameCallback(this);
	private RequestCallBack<String> loadMoreCallBack = new SearchLoadMoreCallback(this);

	final void search() {
		keyword = searchEdit.getText().toString().trim();
		// Blank input stops here with a toast. keyword has already been overwritten, but the list
		// mode and page are left as they were.
		if (TextUtils.isEmpty(keyword)) {
			CommonUtils.showShortToast(this, "搜索内容不能为空!");
			return;
		}
		// Pulling for more pages is enabled only after a search has been sent, since onRefresh
		// reuses its keyword.
		listView.setMode(Mode.PULL_FROM_END);// 允许刷新
		page = 1;
		LogUtils2.log("SearchActivity", keyword);
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("searchinput", keyword);
		httpUtils.send(HttpMethod.POST, "http://www.appserver.example/index.php?m=app&c=index&a=search", params, searchCallBack);
		hintLayout.setVisibility(View.GONE);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_search:
			search();
			break;
		// Clearing falls through to default, which only breaks.
		case R.id.iv_clear:
			searchEdit.setText("");
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		PushAgent.getInstance(this).onAppStart();
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		searchEdit.setOnKeyListener(keyListener);
		gridView.setOnItemClickListener(this);
		listView.setOnItemClickListener(this);
		backLayout.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		// 初次进入不允许刷新listView 允许gridView
		listView.setMode(Mode.DISABLED);
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("count", "9");
		rp.addBodyParameter("rid", "9");
		httpUtils.send(HttpMethod.POST, "http://www.appserver.example/index.php?m=app&c=index&a=gameRecommend", rp, recommendCallBack);
	}

	protected void onDestroy() {
		page = 1; // 回归初始状态
		hintLayout.setVisibility(View.VISIBLE);
		super.onDestroy();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, GameDetailActivity.class);
		GameInfo info;
		// 判断是哪个ListView，
		if (parent.getId() == R.id.gv_hot_words) {
			info = hotWordsAdapter.getItem(position);
			LogUtils2.log("SearchActivity", "gv" + info.toString());
		} else {
			// List positions are one ahead of the adapter's, so position 1 maps to item 0. Grid
			// positions map directly.
			info = recommendAdapter.getItem(position - 1);
			LogUtils2.log("SearchActivity", "hlv" + info.toString());
		}
		LogUtils2.log("SearchActivity", Integer.toHexString(parent.getId()));
		intent.putExtra("specialid", String.valueOf(info.id));
		startActivity(intent);
	}
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchActivity");
        MobclickAgent.onPause(this);
    }
	/**
	 * 搜索
	 */
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 根据关键词比传当前页
		page++;
		// page was increased just above. For example, after search() sent page 1, the first pull
		// sends page 2 with the same keyword to loadMoreCallBack.
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("page", String.valueOf(page));
		rp.addBodyParameter("searchinput", keyword);
		httpUtils.send(HttpMethod.POST, "http://www.appserver.example/index.php?m=app&c=index&a=search", rp, loadMoreCallBack);
	}
    protected void onResume() {

        // recommendAdapter is never created in this class, so it may still be null here.
        if (recommendAdapter != null) {
            recommendAdapter.notifyDataSetChanged();
        }
        super.onResume();
        MobclickAgent.onPageStart("SearchActivity");
        MobclickAgent.onResume(this);
    }
}
