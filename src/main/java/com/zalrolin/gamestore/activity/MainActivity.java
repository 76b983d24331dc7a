/*
 * Main screen. A radio-group tab bar swaps four fragments into one frame, top-bar clicks open the
 * download, gift and search screens, and a second back press within two seconds leaves. onCreate
 * must inject views before initFragments, because initFragments uses radioGroup and checks the
 * first button. That check fires onCheckedChanged, which shows the first fragment. The download
 * service is started in onCreate and stopped in onDestroy.
 */
package com.zalrolin.gamestore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.download.DownloadService;
import com.zalrolin.gamestore.fragment.GameFragment;
import com.zalrolin.gamestore.fragment.GiftFragment;
import com.zalrolin.gamestore.fragment.HomeTabFragment;
import com.zalrolin.gamestore.fragment.SettingsFragment;
import com.zalrolin.gamestore.interf.FragmentChangeListener;
import com.zalrolin.gamestore.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Filled by ViewUtils.inject in onCreate. Its child order matches the fragments list, so child
     * i shows fragments.get(i).
     */
    @ViewInject(R.id.rg_menu)
    RadioGroup radioGroup;
    /**
     * Uptime in milliseconds of the last back press that showed the exit toast.
     */
    long lastBackPressTime = 1000L;
    private List<Fragment> fragments;
    private FragmentChangeListener fragmentChangeListener = new MainFragmentChangeListener(this);
    private Intent serviceIntent;

    private void initFragments() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new HomeTabFragment(fragmentChangeListener));
        fragments.add(new GiftFragment());
        fragments.add(new GameFragment());
        fragments.add(new SettingsFragment());

        // The listener is set before button 0 is checked, so that the check triggers
        // onCheckedChanged and loads the first fragment.
        radioGroup.setOnCheckedChangeListener(this);
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
    }

    @OnClick({R.id.tv_download_manage})
    public void goToDownloadManage(View view) {
        startActivity(new Intent(this, DownloadListActivityUpdate.class)); // 下载活动
    }

    @OnClick({R.id.tv_my_gift})
    public void goToMyGift(View view) {
        startActivity(new Intent(this, MyGiftActivity.class));
    }

    @OnClick({R.id.tv_search})
    public void goToSearch(View view) {
        startActivity(new Intent(this, SearchActivity.class));
    }

    /**
     * Checking the fourth tab shows SettingsFragment through onCheckedChanged, the same path as
     * tapping the tab.
     */
    @OnClick({R.id.tv_set})
    public void goToSet(View view) {
        ((RadioButton) radioGroup.getChildAt(3)).setChecked(true);
    }

    // 双击返回键退出
    public void onBackPressed() {
        // A press at 10,000 ms after one at 9,000 ms is 1,000 apart, which is not over 2,000, so
        // the activity closes. A press at 12,000 would instead show the toast again and restart
        // the window.
        if (SystemClock.uptimeMillis() - lastBackPressTime > 2000) {
            CommonUtils.showShortToast(this, getString(R.string.double_click));
            lastBackPressTime = SystemClock.uptimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 切换主fragment
        // 获取被选中的RadioButton的下标
        int index = group.indexOfChild(group.findViewById(checkedId));
        // replace keeps one fragment in the frame. The same instances are reused on every switch.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragments.get(index)).commit();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewUtils.inject(this);
        serviceIntent = new Intent(getApplicationContext(), DownloadService.class);
        startService(serviceIntent);
        //推送相关
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        mPushAgent.enable();
        String device_token = UmengRegistrar.getRegistrationId(this);
        System.out.println(device_token);
        System.out.println(mPushAgent.isEnabled());
        initFragments();
    }

    @Override
    protected void onDestroy() {

        if (serviceIntent != null) {
            stopService(serviceIntent);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
