/*
 * Rebuilds one row per gift: a 48 dp icon loaded through the shared ImageLoader, then text filling
 * the rest of the width; tapping a row starts GiftDetailActivity with the gift's snid as a string
 * extra.
 */
package com.zalrolin.gamestore.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrolin.gamestore.activity.GiftDetailActivity;
import com.zalrolin.gamestore.bean.GiftInfo;

import java.util.List;

/**
 * Lists gifts, one row each (icon, 《game》name and description); a tap opens the gift's detail.
 */
public class MyLineaLayout extends LinearLayout {

	public MyLineaLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setItems(final Activity activity, List<GiftInfo> gifts) {
		// Clears existing rows so repeated calls replace the list; a null list leaves it empty.
		removeAllViews();
		if (gifts == null) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		int pad = (int) (8 * density);
		for (final GiftInfo info : gifts) {
			LinearLayout row = new LinearLayout(getContext());
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			ImageView icon = new ImageView(getContext());
			ImageLoader.getInstance().displayImage(info.sthumb, icon);
			row.addView(icon, new LayoutParams((int) (48 * density), (int) (48 * density)));
			TextView text = new TextView(getContext());
			text.setText("《" + info.specialname + "》" + info.name + "\n" + info.description);
			// At most two lines are shown, so the name line and the start of the description fit,
			// and anything longer ends in an ellipsis.
			text.setMaxLines(2);
			text.setEllipsize(TextUtils.TruncateAt.END);
			text.setPadding(pad, 0, 0, 0);
			// Width 0 with weight 1 makes the text take whatever width the icon leaves.
			row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, GiftDetailActivity.class);
					intent.putExtra("snid", String.valueOf(info.snid));
					activity.startActivity(intent);
				}
			});
			addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
	}
}
