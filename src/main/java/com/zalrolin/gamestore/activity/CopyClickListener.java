/*
 * On each click, copies the trimmed text of the activity's gift-number view to the clipboard, then
 * shows a short toast.
 */
package com.zalrolin.gamestore.activity;

import android.view.View;

import com.zalrolin.gamestore.util.CommonUtils;

class CopyClickListener implements android.view.View.OnClickListener {

    final GiftDetailActivity activity;

    CopyClickListener(GiftDetailActivity giftDetailActivity) {
        activity = giftDetailActivity;
    }

    public void onClick(View v) {
        CommonUtils.copyToClipboard(activity.giftNumberView.getText().toString().trim(), activity);
        CommonUtils.showShortToast(activity, "\u5DF2\u590D\u5236");
    }
}
