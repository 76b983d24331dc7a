/*
 * Vertical layout holding a description TextView capped at three ellipsized lines and a label
 * under it. A click anywhere on the layout flips expanded, which lifts the line cap and swaps the
 * label text.
 */
package com.zalrolin.gamestore.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A description cut to three lines with a "展开"/"收起" label below; a tap expands or collapses it.
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {
	private static final int COLLAPSED_LINES = 3;
	private final TextView descView;
	private final TextView toggleView;
	private boolean expanded;

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		descView = new TextView(context);
		descView.setMaxLines(COLLAPSED_LINES);
		descView.setEllipsize(TextUtils.TruncateAt.END);
		addView(descView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		toggleView = new TextView(context);
		toggleView.setText("展开");
		toggleView.setTextColor(0xFF2196F3);
		toggleView.setGravity(Gravity.RIGHT);
		addView(toggleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The whole layout is the click target, so taps on the text as well as on the label toggle
		// it.
		setOnClickListener(this);
	}

	/**
	 * Only the text is replaced; the expanded state and the label stay as they were.
	 */
	public void setDesc(CharSequence text, TextView.BufferType type) {
		descView.setText(text, type);
	}

	@Override
	public void onClick(View v) {
		expanded = !expanded;
		descView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
		toggleView.setText(expanded ? "收起" : "展开");
	}
}
