/*
 * Closes the download confirmation dialog by cancelling it when its cancel button is clicked,
 * without touching any download state.
 */
package com.zalrolin.gamestore.activity;

import android.app.AlertDialog;
import android.view.View;

/** 下载确认窗口 关闭按钮监听 */
class DialogCancelListener implements View.OnClickListener {
    private final AlertDialog dialog;

    final GameDetailActivity activity;
    DialogCancelListener(GameDetailActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        /* 取消窗口 */
        dialog.cancel();
    }
}
