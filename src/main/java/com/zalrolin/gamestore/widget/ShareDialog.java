/*
 * Builds a bottom-anchored, full-width dialog with a title over a three-column grid; the grid gets
 * no adapter here, so callers fill it through getGridView.
 */
package com.zalrolin.gamestore.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom dialog titled "分享到" whose grid (getGridView) holds the share targets, 3 a row.
 */
public class ShareDialog extends Dialog {
	private final GridView gridView;

	public ShareDialog(Context context) {
		super(context);
		// Must come before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(context);
		title.setText("分享到");
		title.setPadding(0, 0, 0, pad);
		root.addView(title);
		gridView = new GridView(context);
		gridView.setNumColumns(3);
		gridView.setVerticalSpacing(pad);
		root.addView(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(root);
		setCanceledOnTouchOutside(true);
		// Gravity and size are set on the window after setContentView, so the dialog sits at the
		// bottom across the full screen width.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public GridView getGridView() {
		return gridView;
	}
}
