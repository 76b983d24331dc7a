/*
 * Download manager screen with a row of radio tabs kept in step with a ViewPager. Picking a tab
 * moves the pager without animation, and swiping the pager checks the matching tab.
 * DownloadListPager pages are looked up in pagers by position, and the page at currentPosition is
 * reloaded on every resume and whenever page 1 is selected. When the "fromNoti" extra holds
 * "fromNoti", leaving by the back arrow or the back key starts MainActivity first, so the user
 * lands in the app instead of exiting.
 */
package com.zalrolin.gamestore.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.ui.DownloadListPager;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.LogUtils2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class DownloadListActivityUpdate extends Activity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.tabs)
    private RadioGroup tabGroup;
    @ViewInject(R.id.vp_manage)
    private ViewPager viewPager;
    /**
     * Built with this activity so it can reach pagers and the other fields of the activity.
     */
    private PagerAdapter pagerAdapter = new DownloadListPagerAdapter(this);
    private String source;

    private int currentPosition;
    /**
     * Pages keyed by pager position; a position with no entry makes refreshCurrentPager do
     * nothing.
     */
    SparseArray<DownloadListPager> pagers = new SparseArray<>();

    public void refreshCurrentPager() {
        // Returns null until a pager is stored under the current position, which the null check
        // below covers.
        DownloadListPager pager = pagers.get(currentPosition);
        if (null != pager) {
            // The data is reloaded before notifyDataSetChanged so the list redraws from the new
            // data.
            pager.initData();
            pager.adapter.notifyDataSetChanged();
            LogUtils2.log("DownloadListActivityUpdate", "刷新的界面为" + currentPosition);
        }
    }

    @OnClick(R.id.iv_back)
    public void back(View view) {
        // source comes from the "fromNoti" extra; only the exact value "fromNoti" starts
        // MainActivity before finishing.
        if (!TextUtils.isEmpty(source)) {
            if ("fromNoti".equals(source))
                CommonUtils.startActivity(this, MainActivity.class);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back arrow, but any other source, or none, falls back to the default
        // back handling.
        if (!TextUtils.isEmpty(source)) {
            if ("fromNoti".equals(source)) {
                CommonUtils.startActivity(this, MainActivity.class);
                finish();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button's position inside the group is used as the page index, so the tabs
        // must be in the same order as the pages.
        int currentIndex = group.indexOfChild(group.findViewById(checkedId));
        viewPager.setCurrentItem(currentIndex, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getStringExtra("fromNoti");
        System.out.println("来自下载通知"+source);
        setContentView(R.layout.activity_download_manager);
        // 初始化mPushAgent对象
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        ViewUtils.inject(this);
        tabGroup.setOnCheckedChangeListener(this);
        ((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
        viewPager.setAdapter(pagerAdapter);
        // Registered after the adapter is set and removed again in onDestroy.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        if (viewPager != null)
            viewPager.removeOnPageChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
        currentPosition = position;
        // Only the second page, index 1, is reloaded when it is selected; any other page is
        // reloaded only on resume.
        if (position == 1) {
            refreshCurrentPager();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DownloadListActivityUpdate");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        // Reloads the visible page before the framework's resume steps, so the list is up to date
        // each time the screen comes back.
        refreshCurrentPager();
        super.onResume();
        MobclickAgent.onPageStart("DownloadListActivityUpdate");
        MobclickAgent.onResume(this);
    }
}
