/*
 * Loads gift categories into a grid with one POST request, retried through BaseLoadActivity's
 * retry views, and opens GameRelativeGiftActivity for a tapped category. AllGiftLoadCallback
 * receives the response, and the click handler reads items from adapter, so adapter has to hold
 * data before a tap can be handled.
 */
package com.zalrolin.gamestore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.adapter.AllGiftAdapter;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.bean.GiftType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class AllGiftActivity extends BaseLoadActivity implements AdapterView.OnItemClickListener {

    GridView gridView;
    AllGiftAdapter adapter;
    /**
     * Created with this activity so the callback can reach the grid and adapter fields when the
     * response arrives.
     */
    private RequestCallBack<String> callback = new AllGiftLoadCallback(this);

    @Override
    protected void onRetry(String obj) {
        // obj is ignored; the request carries no body parameters, so a retry always fetches the
        // same full list.
        AppContext.getHttpUtils().send(HttpMethod.POST,
                "http://www.gamestore.example/index.php?m=app&c=index&a=gamelibao", callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allgift);
        // 初始化mPushAgent对象
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        // No argument is needed for a retry, so null is stored; onRetry ignores it anyway.
        initRetryViews(null);
        gridView = (GridView) findViewById(R.id.gv_all_gift);
        findViewById(R.id.allgift_back).setOnClickListener(new AllGiftBackListener(this));
        gridView.setOnItemClickListener(this);
        // The first load uses the same path as a user retry.
        onRetry(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GiftType item = adapter.getItem(position);
        Intent intent = new Intent(this, GameRelativeGiftActivity.class);
        // The numeric spid is sent as a string extra, which is the form GameRelativeGiftActivity
        // reads through the "specialid" key.
        intent.putExtra("specialid", String.valueOf(item.spid));
        intent.putExtra("gameName", item.specialname);
        intent.putExtra("thumb", item.thumb);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AllGiftActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AllGiftActivity");
        MobclickAgent.onResume(this);
    }
}
