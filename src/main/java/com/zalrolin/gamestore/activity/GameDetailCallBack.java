/*
 * Fills the game detail screen once its details arrive; a failed request or a response without a
 * game shows the error layout instead. Otherwise it stores the game on the activity and signals
 * the handler, so any guides that came first can be drawn. It then sets the gift button,
 * screenshot list and game info and prepares the download button from the download URL. Last, it
 * scrolls to the top and hides the loading layout.
 */
package com.zalrolin.gamestore.activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.adapter.ScreenShotAdapter;
import com.zalrolin.gamestore.bean.GameDetailResInfo;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.ToastUtils;

/** 游戏详情回调 */
class GameDetailCallBack extends RequestCallBack<String> {
    final GameDetailActivity activity;
    GameDetailCallBack(GameDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFailure(HttpException arg0, String arg1) {
        activity.showErrorLayout();
        ToastUtils.showToast(R.string.net_work_none);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        GameDetailResInfo gameResInfo = new Gson().fromJson(result, GameDetailResInfo.class);
        if (gameResInfo == null || gameResInfo.list == null) {
            activity.showErrorLayout();
            return;
        }
        // Set before the -1 message is sent, since GameDetailHandler reads gameInfo.title when it
        // handles that message.
        activity.gameInfo = gameResInfo.list;
        /* 收到数据时更新攻略显示 */
        activity.handler.sendEmptyMessage(-1);
        /* 判断礼品列表是否为空决定礼包icon样式 */
        if (gameResInfo.sendnumber.isEmpty()) {
            activity.hasNoGift = true;
            activity.giftButton.setBackgroundResource(R.drawable.no_gift_bg);
            activity.giftButton.setText("\u6682\u65e0\u793c\u5305");
        }
        // 截图列表赋值
        activity.screenShotUrls = gameResInfo.pic;
        activity.screenShotAdapter = new ScreenShotAdapter(activity.screenShotUrls, activity);
        activity.screenShotList.setAdapter(activity.screenShotAdapter);
        // 游戏信息显示刷新
        activity.showGameInfo();
        // With a URL, the button shows the download text filled with the size, and
        // refreshDownloadState looks up any existing download for that URL. Without one, the
        // screen is flagged as processing and shows the prepare-download text in the yellow accent
        // colour.
        if (!TextUtils.isEmpty(activity.gameInfo.download_url)) {
            // 需要获取文件大小,给予提示
            String downloadText = CommonUtils.getString(R.string.download_with_size);
            String size = String.valueOf(activity.gameInfo.size);
            // The resource is a format string, so a size field of 25 is passed in as the text
            // "25".
            activity.downloadButton.setCurrentText(String.format(downloadText, size));
            // 刷新下载状态
            activity.refreshDownloadState(activity.gameInfo.download_url);
        }else {
            // 如果下载链接为空，那么显示预备下载的提示
            activity.isProcessing = true;
            activity.downloadButton.setBackgroundSecondColor(activity.getResources().getColor(R.color.colorAccent_yellow));
            activity.downloadButton.setCurrentText(CommonUtils.getString(R.string.prepare_download));
        }
        // 滚动到顶部
        activity.scrollView.smoothScrollTo(0, 0);
        // The loading layout is hidden only after every view is filled, so a partly drawn screen
        // is not shown.
        activity.hideLoadingLayout();
    }
}
