/*
 * Closes the all-guides screen when its back control is clicked, by finishing the activity it was
 * built with.
 */
package com.zalrolin.gamestore.activity;

import android.view.View;

/**
 * 所有攻略页面返回监听
 */
class AllGongLueBackListener implements View.OnClickListener {

    private final AllGongLueActivity activity;
    AllGongLueBackListener(AllGongLueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
