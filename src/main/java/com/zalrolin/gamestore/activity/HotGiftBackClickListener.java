/*
 * Closes the hot-gift screen when the back view is clicked.
 */
package com.zalrolin.gamestore.activity;

import android.view.View;

class HotGiftBackClickListener implements View.OnClickListener {
    private final HotGiftActivity activity;

    HotGiftBackClickListener(HotGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();

    }

}
