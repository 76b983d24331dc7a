/*
 * Retry button on a load screen. It shows the loading and content layouts again, hides the error
 * layout, then calls onRetry with the tag the screen passed to initRetryViews.
 */
package com.zalrolin.gamestore.activity;

import android.view.View;

/**
 * 重试按钮点击监听
 */
class RetryClickListener implements View.OnClickListener {
    private final String tag;

    final BaseLoadActivity activity;
    RetryClickListener(BaseLoadActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.errorLayout.setVisibility(View.GONE);
        // The layouts are reset first, so the screen is already in its loading state when onRetry
        // starts the request.
        activity.onRetry(tag);
    }
}
