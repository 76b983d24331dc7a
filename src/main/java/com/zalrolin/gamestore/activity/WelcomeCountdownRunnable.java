/*
 * Counts the welcome screen down once a second through the activity's handler, updating the skip
 * text, and enters the guide once countdown reaches zero.
 */
package com.zalrolin.gamestore.activity;

class WelcomeCountdownRunnable implements Runnable {
    private final WelcomeActivity activity;

    WelcomeCountdownRunnable(WelcomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        System.out.println("当前时间" + activity.countdown);
        // With countdown 3, runs show 2, 1 and 0, and the fourth run, about three seconds after
        // the first, calls enterGuide.
        if (activity.countdown == 0) {
            activity.handler.removeCallbacks(this);
            activity.enterGuide();
        } else {
            activity.countdown--;
            activity.skipText.setText("点击跳过" + activity.countdown);
            // Reposting itself keeps the loop going; removing it from the handler stops it.
            activity.handler.postDelayed(this, 1000);
        }
        
    }

}
