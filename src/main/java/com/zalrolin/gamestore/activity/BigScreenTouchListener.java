/*
 * Forwards each touch event on the screenshot view to the activity's gesture detector, where
 * BigScreenGestureListener handles it. It returns false, so the touch is not marked consumed and
 * the view's own handling still runs.
 */
package com.zalrolin.gamestore.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**大图监听 */
class BigScreenTouchListener implements View.OnTouchListener {
    private final BigScreenShotActivity activity;
    BigScreenTouchListener(BigScreenShotActivity activity) {
        this.activity = activity;
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        return false;
    }
}
