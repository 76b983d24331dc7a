/*
 * Hides the WebView activity's progress bar once a page reports full progress.
 */
package com.zalrolin.gamestore.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 加载进度
 * 
 */
class WebviewChromeClient extends WebChromeClient {
    private final WebviewActivity activity;

    WebviewChromeClient(WebviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
  public void onProgressChanged(WebView view, int newProgress) {
        // Progress below 100 changes nothing, and nothing here shows the bar again for a later
        // page.
        if (newProgress == 100) {
            // 网页加载完成
            activity.progressBar.setVisibility(View.GONE);
        }

    }

}
