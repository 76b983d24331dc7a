/*
 * Lists the gift numbers saved in the gift database. onCreate loads every GiftNumber row into
 * gifts and attaches the adapter only when at least one row exists; otherwise the hint text stays
 * visible. The back area closes the screen through MyGiftBackClickListener.
 */
package com.zalrolin.gamestore.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.bean.GiftNumber;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;

/**
 * 我的礼包页面
 */
public class MyGiftActivity extends Activity {

	private BaseAdapter adapter = new MyGiftAdapter(this);
	List<GiftNumber> gifts;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_gift);
		PushAgent.getInstance(this).onAppStart();
		ListView listView = (ListView) findViewById(R.id.my_gift_list);
		TextView promptView = (TextView) findViewById(R.id.tv_hint);
		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(new MyGiftBackClickListener(this));
		// 获取所有保存的礼包
		try {
			// A DbException leaves gifts null, which the check below treats like an empty result.
			gifts = AppContext.initGiftDBUtils(this).findAll(Selector.from(GiftNumber.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		// The hint is shown first and hidden only when rows exist, so a failed or empty query
		// leaves the list without an adapter.
		promptView.setVisibility(View.VISIBLE);
		if (gifts != null && gifts.size() > 0) {
			promptView.setVisibility(View.GONE);
			listView.setAdapter(adapter);
		}

	}
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyGiftActivity");
        MobclickAgent.onPause(this);
    }
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyGiftActivity");
        MobclickAgent.onResume(this);
    }
}
