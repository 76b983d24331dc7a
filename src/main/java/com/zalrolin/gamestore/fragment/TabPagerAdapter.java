/*
 * Supplies the HomeTabFragment ViewPager with one page per tab title. instantiateItem takes the
 * BasePager cached for that position in tabFragment.pagers, creating and caching it on first use,
 * and adds its view to the container. destroyItem only removes the view, so the pager stays cached
 * and its view is added back when the tab returns. The view itself serves as the page key, checked
 * by identity in isViewFromObject.
 */
package com.zalrolin.gamestore.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalrolin.gamestore.ui.BasePager;
import com.zalrolin.gamestore.ui.FenLeiPager;
import com.zalrolin.gamestore.ui.GamePager;
import com.zalrolin.gamestore.ui.GiftPager;
import com.zalrolin.gamestore.ui.HomePager;

class TabPagerAdapter extends PagerAdapter {

	final HomeTabFragment tabFragment;

	TabPagerAdapter(HomeTabFragment tabFragment) {
		this.tabFragment = tabFragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return tabFragment.tabTitles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabFragment.tabTitles[position];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Caching by position means each tab's pager, and its loaded state, is built only once per
		// fragment.
		BasePager pager = tabFragment.pagers.get(position);
		if (pager == null) {
			switch (position) {
			case 0:
				pager = new HomePager(tabFragment.activity,
						tabFragment.fragmentChangeListener);
				break;
			case 1:
				pager = new FenLeiPager(tabFragment.activity);
				break;
			case 2:
				pager = new GiftPager(tabFragment.activity);
				break;
			case 3:
				pager = new GamePager(tabFragment.activity);
				break;
			default:
				break;
			}
			tabFragment.pagers.put(position, pager);
		}
		// Returning the view makes it the object handed back to destroyItem and isViewFromObject.
		View rootView = pager.getView();
		container.addView(rootView);
		return rootView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
