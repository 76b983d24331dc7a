/*
 * Shows the about page, whose back arrow closes it through FinishClickListener; on creation it
 * tells the push agent the app has started, and each time it is visible the Umeng page timer and
 * session are opened on resume and closed on pause.
 */
package com.zalrolin.gamestore.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.zalrolin.gamestore.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class AboutUsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);
        // 初始化mPushAgent对象
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new FinishClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AboutUsActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AboutUsActivity");
        MobclickAgent.onResume(this);
    }
}
