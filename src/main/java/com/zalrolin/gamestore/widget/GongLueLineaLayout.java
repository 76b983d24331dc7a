/*
 * Rebuilds its children from a guide list: each guide becomes one single-line, padded text row
 * whose tap starts GongLueDetailActivity with the guide's id and the game name.
 */
package com.zalrolin.gamestore.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrolin.gamestore.activity.GongLueDetailActivity;
import com.zalrolin.gamestore.bean.GongLueInfo;

import java.util.List;

/**
 * Lists guide titles, one row each; a tap opens the guide like AllGongLueActivity does.
 */
public class GongLueLineaLayout extends LinearLayout {

	public GongLueLineaLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setItems(final String gameName, final Activity activity, List<GongLueInfo> guides) {
		// Old rows are cleared first, so calling this again replaces the list rather than
		// appending; a null list leaves the layout empty.
		removeAllViews();
		if (guides == null) {
			return;
		}
		// Ten density-independent pixels in pixels, e.g. 20 px at density 2.
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		for (final GongLueInfo info : guides) {
			TextView row = new TextView(getContext());
			row.setText(info.title);
			row.setSingleLine(true);
			row.setPadding(pad, pad, pad, pad);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, GongLueDetailActivity.class);
					// The id goes over as a string extra, so the detail screen must read it with
					// getStringExtra.
					intent.putExtra("contentId", String.valueOf(info.id));
					intent.putExtra("gameName", gameName);
					activity.startActivity(intent);
				}
			});
			addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
	}
}
