/*
 * Shows a paged list of games for one category and loads more pages when the user pulls up from
 * the bottom. onCreate uses the gameType extra as the title and the cateid extra as the category
 * sent to the server. onRetry fetches the current page through one callback. Each onRefresh
 * increments pageNumber and fetches the next page through a second callback. Tapping a row opens
 * GameDetailActivity for that game.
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
import com.zalrolin.gamestore.adapter.RecommendGameAdapter;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.pulllistview.OnRefreshListener;
import com.zalrolin.gamestore.pulllistview.PullToRefreshBase;
import com.zalrolin.gamestore.pulllistview.PullToRefreshBase.Mode;
import com.zalrolin.gamestore.pulllistview.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 游戏类型界面
 * 
 */
public class GameTypeActivity extends BaseLoadActivity implements
        AdapterView.OnItemClickListener, OnRefreshListener<ListView> {
    
    PullToRefreshListView pullListView;
    
    RecommendGameAdapter gameAdapter;
    
    private String categoryId;
    /**
     * The page to request next; the first load sends 1, and each pull-up adds one before sending,
     * so two pulls request pages 2 and 3.
     */
    int pageNumber = 1;
    /**
     * Eight games per page, sent as a string parameter.
     */
    private String pageCount = "8";
    
    /**
     * The first-page and next-page replies go to separate callbacks, both built with this
     * activity.
     */
    private RequestCallBack<String> firstPageCallBack = new GameTypeRecommendCallback(this);
    private RequestCallBack<String> nextPageCallBack = new GameTypeLoadMoreCallback(this);
    
    @Override
    protected void onRetry(String gameType) {
        // 将数据 post
        RequestParams params = new RequestParams();
        // onCreate calls this with categoryId, so the gametype parameter carries the category id,
        // not the display name.
        params.addBodyParameter("page", String.valueOf(pageNumber));
        params.addBodyParameter("count", pageCount);
        params.addBodyParameter("gametype", gameType);
        AppContext.getHttpUtils().send(HttpMethod.POST,
                "http://www.store-api.example/index.php?m=app&c=index&a=getTgList", params,
                firstPageCallBack);
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryId = getIntent().getStringExtra("cateid");
        String gameType = getIntent().getStringExtra("gameType");
        setContentView(R.layout.activity_game_type);
        PushAgent.getInstance(this).onAppStart();
        pullListView = (PullToRefreshListView) findViewById(R.id.lv_game_type_list);
        TextView titleText = (TextView) findViewById(R.id.tv_game_type_title);
        titleText.setText(gameType);
        findViewById(R.id.iv_game_type_back).setOnClickListener(
                new GameTypeBackClickListener(this));
        
        // Only pulling from the end of the list triggers onRefresh, which acts as load-more rather
        // than reload.
        pullListView.setMode(Mode.PULL_FROM_END);
        pullListView.setOnRefreshListener(this);
        pullListView.setOnItemClickListener(this);
        initRetryViews(categoryId);
        onRetry(categoryId);
        
    }
    
    @Override
    public void onDestroy() {
        pageNumber = 1;
        super.onDestroy();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, GameDetailActivity.class);
        // List positions are shifted by one against the adapter: position 1 maps to adapter item
        // 0.
        intent.putExtra("specialid", String.valueOf(gameAdapter.getItem(position - 1).id));
        startActivity(intent);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GameTypeActivity");
        MobclickAgent.onPause(this);
        
    }
    
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is incremented before the request is built, so the counter already points at
        // the page being loaded.
        pageNumber++;
        RequestParams params = new RequestParams();
        params.addBodyParameter("page", String.valueOf(pageNumber));
        params.addBodyParameter("count", pageCount);
        // Uses the same category id as the first load, so every page comes from the same category.
        params.addBodyParameter("gametype", categoryId);
        AppContext.getHttpUtils().send(HttpMethod.POST,
                "http://www.store-api.example/index.php?m=app&c=index&a=getTgList", params,
                nextPageCallBack);
    }
    
    @Override
    protected void onResume() {
        // Redraws the rows on return, e.g. after coming back from a detail page; the null check
        // covers resuming before the list has an adapter.
        if (gameAdapter != null) {
            gameAdapter.notifyDataSetChanged();
        }
        super.onResume();
        MobclickAgent.onPageStart("GameTypeActivity");
        MobclickAgent.onResume(this);
    }
    
}
