/*
 * Shows four guide images in a pager with a dot indicator when the app is used for the first time,
 * and otherwise goes straight to MainActivity. The "isFirstUse" preference decides which path is
 * taken, and enterMainActivity sets it to false, so the guide appears only until the user leaves
 * it once.
 */
package com.zalrolin.gamestore.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.PrefsUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * 首次使用软件时显示的图片引导页面
 */
public class GuideActivity extends Activity
{
	@ViewInject(R.id.guide_view_pager)
	private ViewPager viewPager;
	@ViewInject(R.id.start_use_button)
	Button startButton;
	@ViewInject(R.id.pager_dot_indicator)
	private CirclePageIndicator pageIndicator;
	/**
	 * One pager page for each image, in this order.
	 */
	int[] imageResIds = {R.drawable.guide_image1,R.drawable.guide_image2,
			R.drawable.guide_image3,R.drawable.guide_image4};
	PagerAdapter pagerAdapter = new GuidePagerAdapter(GuideActivity.this);
	private ViewPager.OnPageChangeListener pageChangeListener = new GuidePageChangeListener(GuideActivity.this);
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Defaults to true, so a fresh install with no saved preference shows the guide.
		boolean isFirstUse = PrefsUtils.get(GuideActivity.this, "isFirstUse", true);
		if(!isFirstUse)
		{
			// No layout is set on this path because the activity finishes right away.
			enterMainActivity();
		}else
		{
			setContentView(R.layout.activity_guide);
			PushAgent.getInstance(this).onAppStart();
			ViewUtils.inject(this);
			viewPager.setAdapter(pagerAdapter);
			pageIndicator.setViewPager(viewPager);
			pageIndicator.setOnPageChangeListener(pageChangeListener);
			// Called by hand so the first page gets its selection handling, since the listener is
			// not called for the page shown at start.
			pageChangeListener.onPageSelected(0);
			// 4 dp is converted to pixels for the current screen density.
			float indicatorRadius=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
			pageIndicator.setRadius(indicatorRadius);
			pageIndicator.setFillColor(Color.RED);
			pageIndicator.setPageColor(Color.GRAY);
			pageIndicator.setStrokeWidth(0);
		}
	}
	public void startUse(View view)
	{
		enterMainActivity();
	}
	/*
	 * 首次使用软件引导完毕后需要将设置中的isFirstUse设为false;
	 */
	private void enterMainActivity()
	{
		// The flag is written before leaving so later launches skip the guide.
		PrefsUtils.put(GuideActivity.this, "isFirstUse", false);
		CommonUtils.startActivity(GuideActivity.this, MainActivity.class);
		finish();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GuideActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GuideActivity");
		MobclickAgent.onResume(this);
	}
}
