/*
 * Closes the all-gifts screen when its back control is clicked, by finishing the activity it was
 * built with.
 */
package com.zalrolin.gamestore.activity;

import android.view.View;

/**
 * 所有礼包页面返回点击监听
 */
class AllGiftBackListener implements View.OnClickListener {
    private final AllGiftActivity activity;
    AllGiftBackListener(AllGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
