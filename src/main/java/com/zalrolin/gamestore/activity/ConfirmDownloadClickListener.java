/*
 * Confirms a gift's download from a dialog on GiftDetailActivity. It first greys the download
 * button and clears the activity's canStartDownload flag. It then queues the gift's APK with the
 * activity's download manager and registers the activity's downloadWatcher with DataChanger, so
 * later progress reaches the button.
 */
package com.zalrolin.gamestore.activity;

import android.app.AlertDialog;
import android.view.View;

import com.lidroid.xutils.exception.DbException;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.bean.GiftDetailInfo;
import com.zalrolin.gamestore.download.DataChanger;
import com.zalrolin.gamestore.download.DownloadRequestCallBack;
import com.zalrolin.gamestore.util.CommonUtils;

class ConfirmDownloadClickListener implements View.OnClickListener {

    private final GiftDetailInfo info;
    private final AlertDialog dialog;
    final GiftDetailActivity activity;

    ConfirmDownloadClickListener(GiftDetailActivity giftDetailActivity, GiftDetailInfo giftdetailInfo, AlertDialog alertDialog) {
        super();
        activity = giftDetailActivity;
        info = giftdetailInfo;
        dialog = alertDialog;
    }

    public void onClick(View v) {
        //使下载按钮不能被再次点击
        activity.downloadButton.setBackgroundSecondColor(activity.getResources().getColor(R.color.gray));
        activity.canStartDownload = false;
        try {
            //添加下载任务，更新下载列表
            activity.downloadManager.addNewDownload(info.glogo, info.url, info.gname, CommonUtils.getApkPath(info.gname), true, false, new DownloadRequestCallBack());
            // This line and the dismiss run only if addNewDownload did not throw; on DbException
            // the dialog stays open and the button stays greyed.
            DataChanger.getInstance().addObserver(activity.downloadWatcher);
            dialog.dismiss();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
