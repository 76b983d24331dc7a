/*
 * Closes the my-gifts screen when the back view is clicked.
 */
package com.zalrolin.gamestore.activity;

import android.view.View;

class MyGiftBackClickListener implements View.OnClickListener {
    private final MyGiftActivity activity;

    MyGiftBackClickListener(MyGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();

    }

}
