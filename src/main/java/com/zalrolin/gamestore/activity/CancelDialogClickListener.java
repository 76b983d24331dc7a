/*
 * Closes the dialog it was given when its view is clicked; the activity is stored but not used.
 */
package com.zalrolin.gamestore.activity;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener{
    private final AlertDialog dialog;
    private final GiftDetailActivity activity;

    CancelDialogClickListener(GiftDetailActivity giftDetailActivity, AlertDialog showDialog) {
        activity = giftDetailActivity;
        dialog = showDialog;
    }

    @Override
    public void onClick(View v) {
        // cancel() fires the dialog's cancel listener, if one is set, and then dismisses it.
        dialog.cancel();
    }

}
