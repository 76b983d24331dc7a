/*
 * Copies a fixed text to the clipboard when clicked, closes the dialog it belongs to and confirms
 * with a short toast.
 */
package com.zalrolin.gamestore.activity;

import android.app.AlertDialog;
import android.view.View;

import com.zalrolin.gamestore.util.CommonUtils;

/**
 * 复制到剪切板
 * 
 */
class CopyTextClickListener implements View.OnClickListener {
    private final GiftDetailActivity activity;
    private final String text;
    private final AlertDialog dialog;

    CopyTextClickListener(GiftDetailActivity giftDetailActivity, String text,
            AlertDialog showDialog) {
        activity = giftDetailActivity;
        this.text = text;
        dialog = showDialog;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.copyToClipboard(text, activity);
        // dismiss() closes the dialog without firing its cancel listener, unlike the cancel
        // listeners in this package.
        dialog.dismiss();
        CommonUtils.showShortToast(activity, "已复制到剪切板");
    }

}
