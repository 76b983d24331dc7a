/*
 * Shows the full-size screenshots in a ViewPager, one ImageView per URL in the activity's
 * imageList, loaded with Universal Image Loader using the activity's display options. Views
 * removed by destroyItem go into a recycle list, and instantiateItem reuses them. A new ImageView
 * is made only when that list is empty.
 */
package com.zalrolin.gamestore.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** 大图页面适配器 */
class ScreenShotPagerAdapter extends PagerAdapter {

    private final BigScreenShotActivity activity;
    ScreenShotPagerAdapter(BigScreenShotActivity activity) {
        this.activity = activity;
    }
    ArrayList<ImageView> recycledViews = new ArrayList<ImageView>();
    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
        recycledViews.add((ImageView) view);
    }

    @Override
    public int getCount() {
        // A null imageList counts as zero pages.
        return activity.imageList == null ? 0 : activity.imageList.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Creates a view only when none is waiting; either way the first recycled view is taken
        // and given the image for this position.
        if (recycledViews.isEmpty()) {
            ImageView view = new ImageView(container.getContext());
            recycledViews.add(view);
        }
        ImageView view = recycledViews.remove(0);
        ImageLoader.getInstance().displayImage(activity.imageList[position], view, activity.options);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
