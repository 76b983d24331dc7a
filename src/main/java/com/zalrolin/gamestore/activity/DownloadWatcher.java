/*
 * Observer that DataChanger notifies when download data changes. On each notice it re-reads the
 * DownloadInfo for the gift's URL from the activity's download manager and turns it into the
 * download button's text, progress and colour. While a download exists, the button text follows
 * its state. With none, the button is reset to a clickable download prompt that shows the gift's
 * size. It writes the activity's downloadInfo and canStartDownload fields;
 * ConfirmDownloadClickListener also sets canStartDownload.
 */
package com.zalrolin.gamestore.activity;

import com.lidroid.xutils.http.HttpHandler.State;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.download.Watcher;
import com.zalrolin.gamestore.install.PackageUtils;
import com.zalrolin.gamestore.util.LogUtils2;
import com.zalrolin.gamestore.util.CommonUtils;

class DownloadWatcher extends Watcher {

    final GiftDetailActivity activity;

    DownloadWatcher(GiftDetailActivity giftDetailActivity) {
        super();
        activity = giftDetailActivity;
    }

    public void ontifyDownloadDataChange() {
        activity.downloadInfo = activity.downloadManager.getDownloadInfo(activity.giftInfo.url);
        LogUtils2.log("GiftDetailActivity", (new StringBuilder(String.valueOf(activity.downloadInfo))).append("=========").toString());
        if (activity.downloadInfo != null) {
            //根据下载信息，设置按钮显示文字
            State state = activity.downloadInfo.getState();
            switch (state) {
                case WAITING:
                case STARTED:
                case LOADING:
                    // Progress is a whole percentage, 100 * progress / length. For example,
                    // 2,500,000 of 10,000,000 bytes gives 25. The length check avoids dividing by
                    // zero before the file size is known.
                    if (activity.downloadInfo.getFileLength() > 0L && activity.downloadButton != null)
                        activity.downloadButton.setProgressText("\u4E0B\u8F7D\u4E2D",
                                (int) ((100L * activity.downloadInfo.getProgress()) / activity.downloadInfo.getFileLength()));
                    break;
                case FAILURE:
                    activity.downloadButton.setCurrentText("\u91CD\u8BD5");
                    break;
                case CANCELLED:
                    activity.downloadButton.setCurrentText("\u5DF2\u6682\u505C");
                    break;
                case SUCCESS:
                    activity.downloadButton.setCurrentText("\u5B89\u88C5");
                    // For a finished file whose package is already installed, this replaces the
                    // text set just above.
                    if (PackageUtils.isInstalledApp(activity.downloadInfo.getFileName()))
                        activity.downloadButton.setCurrentText("\u6253\u5F00");
                    break;
            }
        } else
        if (activity.giftInfo != null) {
            //设置按钮能被点击，设置按钮文字
            activity.canStartDownload = true;
            activity.downloadButton.setProgress(0.0F);
            activity.downloadButton.setBackgroundSecondColor(activity.getResources().getColor(R.color.login_yellow));
            String downloadText = CommonUtils.getString(R.string.download);
            String size = String.valueOf(activity.giftInfo.size);
            activity.downloadButton.setCurrentText(String.format(downloadText, new Object[] {
                    size
            }));
        }
    }
}
