/*
 * Closes the given AboutUsActivity when the view it is attached to is clicked.
 */
package com.zalrolin.gamestore.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    FinishClickListener(AboutUsActivity aboutUsActivity) {
        activity = aboutUsActivity;
    }

    public void onClick(View v) {
        activity.finish();
    }

    final AboutUsActivity activity;
}
