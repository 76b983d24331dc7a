package com.zalrolin.gamestore.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the refreshable view above a "加载中..." row. In PULL_FROM_END, dragging up while the end
 * of the content is visible shows the row and calls the listener once, until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_END
	}

	private final T refreshableView;
	private final TextView loadingView;
	private final int touchSlop;
	private Mode mode = Mode.DISABLED;
	private OnRefreshListener<T> onRefreshListener;
	private boolean refreshing;
	private float downY = Float.NaN;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		loadingView = new TextView(context);
		loadingView.setText("加载中...");
		loadingView.setGravity(Gravity.CENTER);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		loadingView.setPadding(0, pad, 0, pad);
		loadingView.setVisibility(GONE);
		addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context);

	/** True when the end of the content is on screen. */
	protected abstract boolean isReadyForPullEnd();

	/** Fed with every touch event the refreshable view receives. */
	protected final void checkPull(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if ((action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)
				&& mode == Mode.PULL_FROM_END && !refreshing
				&& downY - event.getY() > touchSlop && isReadyForPullEnd()) {
			// At most once per gesture.
			downY = Float.NaN;
			refreshing = true;
			loadingView.setVisibility(VISIBLE);
			if (onRefreshListener != null) {
				onRefreshListener.onRefresh(this);
			}
		}
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		loadingView.setVisibility(GONE);
	}
}
