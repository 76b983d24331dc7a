/*
 * Gesture listener for the full-size screenshot screen. A single tap finishes the activity; every
 * other gesture is ignored, either by returning false or by doing nothing. BigScreenTouchListener
 * feeds it the touch events through the activity's gesture detector.
 */
package com.zalrolin.gamestore.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**大图手势监听 */
class BigScreenGestureListener implements GestureDetector.OnGestureListener {
    private final BigScreenShotActivity activity;
    BigScreenGestureListener(BigScreenShotActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // 单击屏幕时关闭界面
        activity.finish();
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }
}
