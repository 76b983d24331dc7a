/*
 * Keeps the game detail download button in step with the download manager. Each time DataChanger
 * notifies it, it looks up the download for the current game's URL and stores it on the activity.
 * An active download shows a percentage, while finished, failed and cancelled ones show fixed
 * labels. With no record at all, the button is reset to its first-download look with the size
 * text.
 */
package com.zalrolin.gamestore.activity;

import com.lidroid.xutils.http.HttpHandler;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.download.Watcher;
import com.zalrolin.gamestore.install.PackageUtils;
import com.zalrolin.gamestore.util.CommonUtils;

/** 游戏详情界面下载观察 */
class GameDetailDownloadWatcher extends Watcher {
    final GameDetailActivity activity;
    GameDetailDownloadWatcher(GameDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void ontifyDownloadDataChange() {
        // 通过url地址从下载管理类中获取下载信息，然后更新下载按钮
        activity.downloadInfo = activity.downloadManager.getDownloadInfo(activity.gameInfo.download_url);
        if (activity.downloadInfo != null) {
            // 当下载信息不为空时，获取下载状态，并根据不同状态更新下载按钮
            HttpHandler.State state = activity.downloadInfo.getState();
            switch (state) {
            case WAITING:
            case STARTED:
            case LOADING:
                // Progress is drawn only when the total length is known, which also avoids
                // dividing by zero.
                if (activity.downloadInfo.getFileLength() > 0 && activity.downloadButton != null) {
                    // 已下载量除以总量乘以100得到进度百分比
                    int progress = (int) (activity.downloadInfo.getProgress() * 100 / activity.downloadInfo.getFileLength());
                    activity.downloadButton.setProgressText("\u4e0b\u8f7d\u4e2d", progress);
                }
                break;
            case SUCCESS:
                // 下载成功时更改下载按钮显示
                activity.downloadButton.setCurrentText("\u5b89\u88c5");
                // 下载成功后如果发现当前应用已安装，则更改为打开
                if (PackageUtils.isInstalledApp(activity.downloadInfo.getFileName())) {
                    activity.downloadButton.setCurrentText("\u6253\u5f00");
                }
                break;
            case FAILURE:
                // 下载失败时手动更改下载按钮显示
                activity.downloadButton.setCurrentText("\u91cd\u8bd5");
                break;
            case CANCELLED:
                // 下载取消时手动更改下载按钮显示
                activity.downloadButton.setCurrentText("\u5df2\u6682\u505c");
                break;
                default:break;
            }
        }else {
            if (activity.gameInfo != null) {
                // 没有下载信息时恢复下载按钮的初始显示
                activity.gameInfo.isFirstDownloading = true;
                // Progress goes back to zero and the colour back to the primary orange, undoing
                // the yellow set when a download was confirmed.
                activity.downloadButton.setProgress(0.0F);
                activity.downloadButton.setBackgroundSecondColor(activity.getResources().getColor(
                        R.color.colorPrimary_orange));
                // 需要获取文件大小,给予提示
                String downloadText = CommonUtils.getString(R.string.download_with_size);
                String size = String.valueOf(activity.gameInfo.size);
                activity.downloadButton.setCurrentText(String.format(downloadText, size));
            }
        }
    }
}
