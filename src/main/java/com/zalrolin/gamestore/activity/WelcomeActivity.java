/*
 * Splash screen. onCreate shows the welcome layout and fades it from 0.8 to full opacity over 3
 * seconds. When a network is available, it also posts a request for a start picture, which
 * WelcomeAdCallback handles. The skip listener, animation listener, countdown runnable and
 * callbacks are separate classes that each hold this activity and can reach its package fields.
 * enterGuide opens GuideActivity and finishes this screen, so back does not return here.
 */
package com.zalrolin.gamestore.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 欢迎页面/启动页
 */
public class WelcomeActivity extends Activity {

	DisplayImageOptions displayOptions;
	TextView skipText;
	ImageView adImage;
	/**
	 * Starts at 3; the fade animation also lasts 3000 ms.
	 */
	int countdown = 3;
	Handler handler = new Handler();

	final void enterGuide() {
		startActivity(new Intent(WelcomeActivity.this, GuideActivity.class));
		finish();
	}

	RequestCallBack<String> welcomeCallBack = new WelcomeUserGameCallback(this);
	private RequestCallBack<String> startPicCallBack = new WelcomeAdCallback(this);
	Runnable skipRunnable = new WelcomeCountdownRunnable(this);

	/**
	 * Only shows a toast for the connection type: Wi-Fi, mobile, or none. Other active types show
	 * nothing.
	 */
	public void checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			switch (ni.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				CommonUtils.showShortToast(this, "当前使用wifi网络!");
				break;
			case ConnectivityManager.TYPE_MOBILE:
				CommonUtils.showShortToast(this, "当前使用移动网络!");

				break;
			default:
			}
		} else {
			CommonUtils.showShortToast(this, "网络未连接!");
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 定义显示选项
		displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(20)).imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.welcome_bg).showImageOnFail(R.drawable.welcome_bg).showImageOnLoading(R.drawable.welcome_bg).build();
		// displayOptions, built above, asks for RGB_565 bitmaps cached in memory and on disk,
		// scaled exactly and faded in over 20 ms. welcome_bg is shown while loading, on failure
		// and for an empty URI. The layout is inflated by hand, so the same root view can be
		// animated.
		View inflate = View.inflate(this, R.layout.activity_welcome, null);
		setContentView(inflate);
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		PushAgent.getInstance(this).onAppStart();
		adImage = (ImageView) inflate.findViewById(R.id.iv_welcome_pic);
		skipText = (TextView) inflate.findViewById(R.id.tv_skip);
		skipText.setOnClickListener(new WelcomeSkipClickListener(this));
		// 检查网络
		if (CommonUtils.isNetworkAvailable(this)) {
			// Without a network, no start picture is requested.
			AppContext.getHttpUtils().send(HttpMethod.POST, "http://www.appserver.example/index.php?m=app&c=index&a=startpic", startPicCallBack);
		}
		// 设置透明度动画
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f, 1.0f);
		alphaAnimation.setDuration(3000);
		inflate.startAnimation(alphaAnimation);
		// WelcomeAnimationListener receives the events of the 3-second fade started above.
		alphaAnimation.setAnimationListener(new WelcomeAnimationListener(this));
	}
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WelcomeActivity");
        MobclickAgent.onPause(this);
    }
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WelcomeActivity");
        MobclickAgent.onResume(this);
    }
}
