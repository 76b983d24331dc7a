/*
 * Hosts a ViewPager of four tabs shown through a TabPageIndicator. TabPagerAdapter creates and
 * caches one BasePager per tab in pagers. TabPageChangeListener pauses the previous pager and
 * resumes the new one on each tab change, and this fragment forwards its own onPause and onResume
 * to the current pager. The view is built once and reused on later onCreateView calls.
 */
package com.zalrolin.gamestore.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.interf.FragmentChangeListener;
import com.zalrolin.gamestore.ui.BasePager;
import com.zalrolin.gamestore.util.LogUtils2;
import com.viewpagerindicator.TabPageIndicator;

public class HomeTabFragment extends Fragment {

	private View rootView;
	// 当前fragment所属的activity
	FragmentActivity activity;
	FragmentChangeListener fragmentChangeListener;
	private ViewPager viewPager;
	/**
	 * Its length sets the page count in TabPagerAdapter, and its order must match that adapter's
	 * switch: 0 HomePager, 1 FenLeiPager, 2 GiftPager, 3 GamePager.
	 */
	String[] tabTitles = new String[] { "推荐", "分类", "礼包", "热门" };
	// 缓存每个viewpager对应的视图
	SparseArray<BasePager> pagers = new SparseArray<BasePager>();
	private PagerAdapter pagerAdapter = new TabPagerAdapter(this);
	private OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);

	public HomeTabFragment() {
		super();
	}

	/**
	 * The listener goes only to the HomePager at tab 0; the no-argument constructor leaves it
	 * null.
	 */
	public HomeTabFragment(FragmentChangeListener fragmentChangeListener) {
		super();
		this.fragmentChangeListener = fragmentChangeListener;
	}

	/**
	 * SparseArray.get returns null when the current tab's pager has not yet been created by
	 * instantiateItem, so callers must check for null.
	 */
	final BasePager getCurrentPager() {
		LogUtils2.log("当前页面为" + viewPager.getCurrentItem());
		return pagers.get(viewPager.getCurrentItem());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle arg2) {
		if (rootView == null) {
			// Must be set before any pager is created, because TabPagerAdapter passes it to each
			// pager's constructor.
			activity = getActivity();
			rootView = inflater.inflate(R.layout.fragment_home_tab, parent,
					false);
			TabPageIndicator indicator = (TabPageIndicator) rootView
					.findViewById(R.id.indicator);
			viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
			viewPager.setAdapter(pagerAdapter);
			indicator.setViewPager(viewPager);
			indicator.setOnPageChangeListener(pageChangeListener);
			// Runs the selection logic for the first tab by hand; if no pager is cached yet,
			// nothing is resumed.
			pageChangeListener.onPageSelected(0);
		}
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		BasePager pager = getCurrentPager();
		if (pager != null) {
			pager.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		BasePager pager = getCurrentPager();
		LogUtils2.log("当" + pager);
		if (pager != null) {
			pager.onResume();
		}
	}
}
