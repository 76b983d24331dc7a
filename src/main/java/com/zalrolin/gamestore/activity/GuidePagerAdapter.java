/*
 * Feeds the guide ViewPager one page per image resource id in the activity, reusing page views:
 * destroyed pages go into a list and are taken out again when a new page is built.
 */
package com.zalrolin.gamestore.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrolin.gamestore.R;

import java.util.ArrayList;

class GuidePagerAdapter extends PagerAdapter {

    /**
     * Holds views that were detached from the pager and can be reused for the next page.
     */
    private ArrayList<View> cachedViews = new ArrayList<View>();
    private final GuideActivity activity;

    GuidePagerAdapter(GuideActivity guideActivity) {
        activity = guideActivity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        cachedViews.add((View) object);
    }

    @Override
    public int getCount() {
        // A null image array means no pages.
        return activity.imageResIds == null ? 0 : activity.imageResIds.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // When no view is free, a new one is inflated and put into the list, so the remove(0)
        // below always returns a view.
        if (cachedViews.isEmpty()) {
            view = View.inflate(activity, R.layout.guide_item, null);
            cachedViews.add(view);
        }

        view = cachedViews.remove(0);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        // The reused view's image is replaced each time, so a recycled page never keeps the
        // previous page's picture.
        imageView.setImageResource(activity.imageResIds[position]);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
