/*
 * Lists the gift packs tied to one game. onCreate reads the specialid, gameName and thumb extras,
 * builds a header showing the name and icon, and posts specialid to the gift-list endpoint. The
 * reply goes to GameRelativeGiftCallBack, built with this activity, which can reach the
 * package-private adapter and header fields. Row taps are shifted by one for the header and open
 * GiftDetailActivity.
 */
package com.zalrolin.gamestore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.adapter.GiftNoIconAdapter;
import com.zalrolin.gamestore.app.AppContext;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 与该游戏相关礼包列表界面
 * 
 */
public class GameRelativeGiftActivity extends BaseLoadActivity implements
        AdapterView.OnItemClickListener {
    @ViewInject(R.id.lv_gift_list)
    ListView giftListView;
    
    /**
     * Read by onItemClick; it is package-private and is not assigned anywhere in this class.
     */
    GiftNoIconAdapter giftAdapter;
    
    private TextView headerTitle;
    private ImageView headerThumb;
    /**
     * Package-private; it is inflated here but nothing in this class sets its text.
     */
    TextView headerDesc;
    
    private RequestCallBack<String> giftListCallBack = new GameRelativeGiftCallBack(this);
    
    @Override
    protected void onRetry(String specialId) {
        // 将数据 post
        RequestParams params = new RequestParams();
        params.addBodyParameter("specialid", specialId);
        AppContext.getHttpUtils().send(HttpMethod.POST,
                "http://www.store-api.example/index.php?m=app&c=index&a=sendnumberList", params,
                giftListCallBack);
        
    }
    
    @OnClick(R.id.iv_game_gift_back)
    public void back(View v) {
        finish();
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_gift_list);
        PushAgent.getInstance(this).onAppStart();
        // Injection fills giftListView, which is used a few lines below, so it must run first.
        ViewUtils.inject(this);
        String specialId = getIntent().getStringExtra("specialid");
        String gameName = getIntent().getStringExtra("gameName");
        String thumb = getIntent().getStringExtra("thumb");
        
        View headerView = View.inflate(this, R.layout.header_game_gift, null);
        headerThumb = (ImageView) headerView.findViewById(R.id.iv_header_game_gift_icon);
        headerTitle = (TextView) headerView.findViewById(R.id.tv_header_game_gift_title);
        headerDesc = (TextView) headerView.findViewById(R.id.tv_header_game_gift_desc);
        // Once the header is added it takes list position 0, and adapter items start at position
        // 1.
        giftListView.addHeaderView(headerView);
        headerTitle.setText(gameName);
        giftListView.setOnItemClickListener(this);
        ImageLoader.getInstance().displayImage(thumb, headerThumb);
        // The same specialid feeds the retry views and the first request.
        initRetryViews(specialId);
        onRetry(specialId);
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the header (position 0) is ignored; position 3 maps to adapter item 2.
        if (position < 1) {
            return;
        }
        Intent intent = new Intent(this, GiftDetailActivity.class);
        // Passes the gift's snid as a string to the detail page.
        intent.putExtra("snid", String.valueOf(giftAdapter.getItem(position - 1).snid));
        startActivity(intent);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GameRelativeGiftActivity");
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GameRelativeGiftActivity");
        MobclickAgent.onResume(this);
    }
    
}
