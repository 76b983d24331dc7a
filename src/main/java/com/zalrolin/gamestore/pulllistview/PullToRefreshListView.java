/*
 * ListView variant of PullToRefreshBase. The inner list hands every touch to checkPull before its
 * normal dispatch, and isReadyForPullEnd decides when a pull-up may start loading.
 */
package com.zalrolin.gamestore.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView with pull-up loading. The list always starts with one empty, unselectable header
 * row of its own, so click positions are one above the adapter index.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView listView = new ListView(context) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				checkPull(ev);
				return super.dispatchTouchEvent(ev);
			}
		};
		// The invisible, unselectable header shifts click positions by one, so a tap on adapter
		// item 0 arrives as position 1.
		listView.addHeaderView(new View(context), null, false);
		listView.setHeaderDividersEnabled(false);
		return listView;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView listView = getRefreshableView();
		// getCount includes the header, so with 10 adapter items last is 10.
		int last = listView.getCount() - 1;
		// The list is ready only when the last row is visible and its bottom edge lies within the
		// list, not merely partly on screen.
		if (listView.getAdapter() == null || listView.getLastVisiblePosition() < last) {
			return false;
		}
		// Child indexes count from the first visible row.
		View lastChild = listView.getChildAt(last - listView.getFirstVisiblePosition());
		return lastChild != null && lastChild.getBottom() <= listView.getHeight();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
