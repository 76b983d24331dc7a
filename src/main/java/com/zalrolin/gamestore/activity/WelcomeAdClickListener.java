/*
 * Opens the welcome ad's target: the bean's type picks the screen and its url is passed in as that
 * screen's extra, then the welcome activity closes.
 */
package com.zalrolin.gamestore.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zalrolin.gamestore.bean.WelcomeBean;

class WelcomeAdClickListener implements View.OnClickListener {
    private final WelcomeAdCallback parent;
    private final WelcomeBean bean;

    WelcomeAdClickListener(WelcomeAdCallback parent, WelcomeBean welcomeBean) {
        this.parent = parent;
        this.bean = welcomeBean;
    }

    @Override
    public void onClick(View arg0) {
        // An empty url makes the click do nothing, so the countdown keeps running.
        if (TextUtils.isEmpty(bean.url)) {
            return;
        }

        // Stopping the pending countdown runnable keeps it from calling enterGuide after the
        // target screen is opened.
        parent.activity.handler.removeCallbacks(parent.activity.skipRunnable);

        switch (bean.type) {
            case 1:
                Intent webviewIntent = new Intent(parent.activity,
                        WebviewActivity.class);
                // Type 1 treats url as a web address for WebviewActivity.
                webviewIntent.putExtra("adUrl", bean.url);
                parent.activity.startActivity(webviewIntent);
                break;

            case 2:
                Intent gameDetailIntent = new Intent(parent.activity,
                        GameDetailActivity.class);
                // Type 2 passes url as the game's specialid, with a fromPush marker extra.
                gameDetailIntent.putExtra("specialid", bean.url);
                gameDetailIntent.putExtra("fromPush", "fromPush");
                parent.activity.startActivity(gameDetailIntent);
                break;

            case 3:
                Intent giftDetailIntent = new Intent(parent.activity,
                        GiftDetailActivity.class);
                // Type 3 passes url as the gift's snid, with a fromAdurl marker extra.
                giftDetailIntent.putExtra("snid", bean.url);
                giftDetailIntent.putExtra("fromAdurl", "fromAdurl");
                parent.activity.startActivity(giftDetailIntent);
                break;

            default:
                break;
        }
        // Also reached for an unknown type, so then the welcome screen closes with nothing opened.
        parent.activity.finish();

    }

}
