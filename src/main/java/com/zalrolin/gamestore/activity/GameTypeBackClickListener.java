/*
 * Closes the game-type screen by finishing its activity whenever the attached view is clicked.
 */
package com.zalrolin.gamestore.activity;

import android.view.View;

class GameTypeBackClickListener implements View.OnClickListener {
    final GameTypeActivity gameTypeActivity;

    GameTypeBackClickListener(GameTypeActivity activity) {
        gameTypeActivity = activity;
    }

    @Override
    public void onClick(View v) {
        gameTypeActivity.finish();
    }
}
