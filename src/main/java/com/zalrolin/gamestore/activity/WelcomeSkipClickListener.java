/*
 * Skips the welcome wait: it removes the pending countdown runnable and enters the guide at once.
 */
package com.zalrolin.gamestore.activity;

import android.view.View;

class WelcomeSkipClickListener implements View.OnClickListener {
    private final WelcomeActivity activity;

    WelcomeSkipClickListener(WelcomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Without this the runnable would still call enterGuide when the countdown ends.
        activity.handler.removeCallbacks(activity.skipRunnable);
        activity.enterGuide();
    }

}
