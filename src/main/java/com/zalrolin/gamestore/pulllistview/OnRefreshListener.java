package com.zalrolin.gamestore.pulllistview;

import android.view.View;

/**
 * Called once per pull from the end, until onRefreshComplete.
 */
public interface OnRefreshListener<V extends View> {
	void onRefresh(PullToRefreshBase<V> refreshView);
}
