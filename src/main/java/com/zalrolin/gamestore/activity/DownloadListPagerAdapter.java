/*
 * Supplies the two pages of the download list screen to a ViewPager. Pages are built lazily and
 * cached in the activity's pagers map by position. A page whose view was removed by destroyItem is
 * reused, with its state, when it is shown again.
 */
package com.zalrolin.gamestore.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalrolin.gamestore.ui.DownloadListPager;

/** 下载页面的填充器 */
class DownloadListPagerAdapter extends PagerAdapter {
    private final DownloadListActivityUpdate activity;
    DownloadListPagerAdapter(DownloadListActivityUpdate activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);

    }

    @Override
    public int getCount() {
        // 页签总共有2个，此处写死
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DownloadListPager pager = null;
        // A page is created only the first time its position is requested; later calls take the
        // cached DownloadListPager and add its view again.
        if (activity.pagers.get(position) == null) {
            pager = new DownloadListPager(position, activity);
            activity.pagers.put(position, pager);
        }else{
            pager = activity.pagers.get(position);
        }
        View view = pager.getView();
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is identified by the view that instantiateItem returned.
        return view == object;
    }

}
