/*
 * Starts the welcome screen's work when its animation begins; the end and repeat events are
 * ignored. It schedules the activity's skipRunnable one second later and checks the network. It
 * also creates the app storage folder and copies the app icon there if it is missing. Then it
 * posts the installed apps to the update check, with the activity's welcome callback handling the
 * reply.
 */
package com.zalrolin.gamestore.activity;

import android.view.animation.Animation;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.paths.StoragePaths;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.LogUtils2;

import java.io.File;

/**
 * 欢迎页面动画监听
 */
class WelcomeAnimationListener implements Animation.AnimationListener {
    private final WelcomeActivity activity;
    WelcomeAnimationListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // 动画开始时启动一个runable
        activity.handler.postDelayed(activity.skipRunnable, 1000);
        LogUtils2.log("WelcomeActivity");

        activity.checkNetwork();

        /* 创建本地储存文件夹 */
        File file = new File(StoragePaths.appDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        /* 复制应用图标到本地储存文件夹 */
        if (!CommonUtils.fileExists(StoragePaths.appDir + "/appIcon.png")) {
            CommonUtils.copyAsset(activity, "appIcon.png", StoragePaths.appDir + "/appIcon.png");
        }
        /* 检测更新 post参数名分别为0,1,2编号 参数值为已安装应用列表的键 */
        RequestParams params = new RequestParams();
        /* 循环添加参数 */
        if (AppContext.installApps != null) {
            // Parameter names are the running index, so three installed apps are sent as fields 0,
            // 1 and 2 holding their keys, in the map's iteration order.
            int index = 0;
            for (String displayName : AppContext.installApps.keySet()) {
                params.addBodyParameter(index + "", displayName);
                index++;
            }
        }
        // The request is sent even when installApps is null, in which case it carries no body
        // parameters.
        AppContext.getHttpUtils().send(HttpRequest.HttpMethod.POST,
                "http://www.appstore.example/index.php?m=app&c=index&a=checkgame", params, activity.welcomeCallBack);
    }
}
