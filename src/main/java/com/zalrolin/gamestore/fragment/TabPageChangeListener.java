package com.zalrolin.gamestore.fragment;

import android.support.v4.view.ViewPager;

import com.zalrolin.gamestore.ui.BasePager;
import com.zalrolin.gamestore.util.LogUtils2;

/**
 * Keeps at most one tab pager resumed: the previous pager is paused before the new one resumes.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	final HomeTabFragment tabFragment;
	private BasePager currentPager;

	TabPageChangeListener(HomeTabFragment tabFragment) {
		this.tabFragment = tabFragment;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		if (currentPager != null) {
			currentPager.onPause();
		}
		// Reads the pager from the ViewPager's current item, not from position. A null pager leaves
		// currentPager null, so the next change pauses nothing.
		BasePager pager = tabFragment.getCurrentPager();
		LogUtils2.log(pager + "----" + position);
		currentPager = pager;
		if (pager != null) {
			pager.onResume();
		}
	}
}
