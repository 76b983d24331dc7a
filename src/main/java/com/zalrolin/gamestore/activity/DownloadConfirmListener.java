/*
 * Confirm button of the download dialog on the game detail screen. A click recolours the download
 * button and marks the game as no longer on its first download. It then queues the APK with the
 * activity's download manager under a path derived from the title. Finally it subscribes the
 * activity's download watcher to DataChanger and closes the dialog.
 */
package com.zalrolin.gamestore.activity;

import android.app.AlertDialog;
import android.view.View;

import com.lidroid.xutils.exception.DbException;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.bean.GameInfo;
import com.zalrolin.gamestore.download.DataChanger;
import com.zalrolin.gamestore.download.DownloadRequestCallBack;
import com.zalrolin.gamestore.util.CommonUtils;

/** 下载确认窗口 确认按钮监听 */
class DownloadConfirmListener implements View.OnClickListener {
    private final GameInfo info;
    private final AlertDialog dialog;

    final GameDetailActivity activity;
    DownloadConfirmListener(GameDetailActivity activity, GameInfo info, AlertDialog dialog) {
        this.activity = activity;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 首先更改下载按钮的背景色
        activity.downloadButton.setBackgroundSecondColor(activity.getResources().getColor(R.color.colorAccent_yellow));

        // Cleared before queueing; GameDetailDownloadWatcher sets it back to true when the manager
        // has no record for the URL.
        info.isFirstDownloading = false;
        try {
            activity.downloadManager.addNewDownload(
                    info.sthumb,
                    info.download_url, info.title,
                    CommonUtils.getApkPath(info.title)
                    , true,
                    false, new DownloadRequestCallBack());
            // 初次下载，监听下载状态信息
            DataChanger.getInstance().addObserver(activity.downloadWatcher);
            dialog.dismiss();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
