/*
 * Banner that shows one IRollItem at a time. setItems shows the first item, and a runnable that
 * reposts itself advances to the next one every ROLL_DELAY milliseconds while auto roll is on.
 * showItem loads the image through ImageLoader and writes the description followed by one dot per
 * item, filled for the current one. The roll task is removed on detach and posted again on attach
 * if allowed.
 */
package com.zalrolin.gamestore.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrolin.gamestore.interf.IRollItem;

import java.util.List;

/**
 * Banner showing one IRollItem image at a time, with its description and a dot per item. While
 * auto roll is allowed it moves to the next item every 3 seconds. Clicks go to the listener set
 * with setOnClickListener; getCurrentIndex tells which item is shown.
 */
public class AutoRollLayout extends FrameLayout {
	private static final long ROLL_DELAY = 3000;
	private final ImageView imageView;
	private final TextView descView;
	private List<? extends IRollItem> items;
	private int currentIndex;
	private boolean allowAutoRoll;

	private final Runnable rollTask = new Runnable() {
		@Override
		public void run() {
			if (items != null && !items.isEmpty()) {
				showItem(currentIndex + 1);
			}
			// It reposts even when there are no items, so items set later start rolling without
			// another setAllowAutoRoll call.
			postDelayed(this, ROLL_DELAY);
		}
	};

	public AutoRollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		descView = new TextView(context);
		descView.setTextColor(Color.WHITE);
		descView.setBackgroundColor(0x44000000);
		descView.setGravity(Gravity.RIGHT);
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		descView.setPadding(pad, pad, pad, pad);
		addView(descView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));
	}

	/**
	 * The list is kept by reference. A null or empty list leaves the previous image and text on
	 * screen.
	 */
	public void setItems(List<? extends IRollItem> items) {
		this.items = items;
		if (items != null && !items.isEmpty()) {
			showItem(0);
		}
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setAllowAutoRoll(boolean allow) {
		allowAutoRoll = allow;
		// Removing first keeps repeated calls from stacking several roll tasks, which would make
		// the banner advance faster.
		removeCallbacks(rollTask);
		if (allow) {
			postDelayed(rollTask, ROLL_DELAY);
		}
	}

	final void showItem(int index) {
		// The modulo wraps past the end: with 4 items, index 4 shows item 0. The list must not be
		// empty, and both callers check that.
		currentIndex = index % items.size();
		IRollItem item = items.get(currentIndex);
		ImageLoader.getInstance().displayImage(item.getUrl(), imageView);
		StringBuilder text = new StringBuilder();
		if (item.getDescription() != null) {
			text.append(item.getDescription());
		}
		text.append("  ");
		for (int i = 0; i < items.size(); i++) {
			text.append(i == currentIndex ? '●' : '○');
		}
		descView.setText(text);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reapplies the saved flag so rolling resumes after the view is reattached.
		setAllowAutoRoll(allowAutoRoll);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(rollTask);
		super.onDetachedFromWindow();
	}
}
