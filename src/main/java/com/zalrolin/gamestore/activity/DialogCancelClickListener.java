/*
 * Cancels the dialog it was given when its view is clicked; the stored activity is not used.
 */
package com.zalrolin.gamestore.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 取消
 * 
 */
class DialogCancelClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final GiftDetailActivity activity;

    DialogCancelClickListener(GiftDetailActivity giftDetailActivity,
            AlertDialog showDialog) {
        activity = giftDetailActivity;
        dialog = showDialog;
    }

    @Override
    public void onClick(View v) {
        // cancel() runs any cancel listener on the dialog before it is dismissed.
        dialog.cancel();
    }

}
