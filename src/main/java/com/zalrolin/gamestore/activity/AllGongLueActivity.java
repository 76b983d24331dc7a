/*
 * Shows a paged list of guides for one game, whose special id and name come from the launching
 * intent. onRetry fetches the page held in page through firstPageCallback, and each pull from the
 * bottom raises page and fetches the next one through nextPageCallback. Both callbacks get this
 * activity so they can fill listView and adapter. Tapping a row opens GongLueDetailActivity for
 * that guide.
 */
package com.zalrolin.gamestore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.adapter.GongLueAdapter;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.pulllistview.OnRefreshListener;
import com.zalrolin.gamestore.pulllistview.PullToRefreshBase;
import com.zalrolin.gamestore.pulllistview.PullToRefreshBase.Mode;
import com.zalrolin.gamestore.pulllistview.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class AllGongLueActivity extends BaseLoadActivity implements AdapterView.OnItemClickListener, OnRefreshListener<ListView> {

    /**
     * The 1-based page number is shared by onRetry and onRefresh; only onRefresh advances it, by
     * one per pull.
     */
    int page = 1;
    /**
     * Page size, sent as the "count" body parameter on every request.
     */
    private String count = "8";
    private String specialId;
    /**
     * Handles a first or retried load, while nextPageCallback handles pages fetched by pulling.
     */
    private RequestCallBack<String> firstPageCallback = new AllGongLueLoadCallBack(this);
    private RequestCallBack<String> nextPageCallback = new AllGongLueRefreshCallBack(this);
    PullToRefreshListView listView;
    GongLueAdapter adapter;
    private String gameName;

    @Override
    protected void onRetry(String obj) {
        RequestParams requestParams = new RequestParams();
        // The current page is sent, not page 1, so a retry after some pulls asks again for the
        // page that was last requested.
        requestParams.addBodyParameter("page", String.valueOf(page));
        requestParams.addBodyParameter("count", count);
        requestParams.addBodyParameter("specialid", obj);
        AppContext.getHttpUtils().send(HttpMethod.POST,
                "http://www.gamestore.example/index.php?m=app&c=index&a=special_gonglue",
                requestParams, firstPageCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        specialId = getIntent().getStringExtra("specialid");
        gameName = getIntent().getStringExtra("gameName");
        setContentView(R.layout.activity_all_gonglue);
        // 初始化mPushAgent对象
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        listView = (PullToRefreshListView) findViewById(R.id.lv_gonglue);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // The title is the game name followed by the word for guides, e.g. a game named "X" is
        // shown as "X攻略".
        tvTitle.setText(gameName + "攻略");
        initRetryViews(specialId);
        findViewById(R.id.all_gonglue_back).setOnClickListener(new AllGongLueBackListener(this));
        // Only pulling up at the end of the list is enabled, so onRefresh is used only to load
        // more rows, never to reload from the top.
        listView.setMode(Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        onRetry(specialId);
    }

    @Override
    public void onDestroy() {
        // Sets the counter back to its start value before the activity is torn down.
        this.page = 1;
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, GongLueDetailActivity.class);
        // The clicked position is one ahead of the adapter index, so position 1 maps to adapter
        // item 0.
        intent.putExtra("contentId",
                String.valueOf(adapter.getItem(position - 1).id));
        intent.putExtra("gameName", gameName);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AllGongLueActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The counter rises before the request is built, so the first pull asks for page 2 and the
        // next for page 3.
        this.page++;
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("page", String.valueOf(page));
        requestParams.addBodyParameter("count", count);
        requestParams.addBodyParameter("specialid", specialId);
        AppContext.getHttpUtils().send(HttpMethod.POST,
                "http://www.gamestore.example/index.php?m=app&c=index&a=special_gonglue",
                requestParams, nextPageCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AllGongLueActivity");
        MobclickAgent.onResume(this);
    }
}
