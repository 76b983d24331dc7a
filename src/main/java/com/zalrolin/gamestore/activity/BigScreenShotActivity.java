/*
 * Full-screen screenshot viewer that pages through the image URLs passed in the intent, opening at
 * the index that was tapped. ScreenShotPagerAdapter and the touch and gesture listeners get this
 * activity so they can read imageList, options and gestureDetector. Touches on the pager go to
 * touchListener, and the GestureDetector built at the end of onCreate reports gestures to
 * gestureListener.
 */
package com.zalrolin.gamestore.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zalrolin.gamestore.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class BigScreenShotActivity extends Activity {
    android.view.View.OnTouchListener touchListener = new BigScreenTouchListener(this);
    GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener gestureListener = new BigScreenGestureListener(this);
    private int currentIndex;
    String[] imageList;
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RGB_565 uses two bytes per pixel instead of four, and images are cached in memory and on
        // disk; the icon is shown while loading, on failure and for an empty URI, and loaded
        // images fade in over 20 ms.
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(20)).imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.icon)
                .showImageOnFail(R.drawable.icon).showImageOnLoading(R.drawable.icon).build();
        setContentView(R.layout.activity_bigscreen);
        // 初始化mPushAgent对象
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        Intent intent = getIntent();
        // With no "index" extra the viewer opens on the first image.
        currentIndex = intent.getIntExtra("index", 0);
        // Read before the adapter is attached, because the pager asks the adapter for pages
        // through this activity's fields.
        imageList = intent.getStringArrayExtra("imageList");
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_big_screen_shot);
        viewPager.setAdapter(new ScreenShotPagerAdapter(this));
        // Moves straight to the tapped screenshot, e.g. index 2 opens the third image.
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnTouchListener(touchListener);
        gestureDetector = new GestureDetector(this, gestureListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BigScreenShotActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BigScreenShotActivity");
        MobclickAgent.onResume(this);
    }
}
