package com.zalrolin.gamestore.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalrolin.gamestore.adapter.FanKuiAdapter;

/**
 * Feedback popup listing FanKuiAdapter's reasons (type 1: download, 2: gift); row clicks go to
 * the given listener, which dismisses the popup.
 */
public class FanKuiPopupWindow extends PopupWindow {

	public FanKuiPopupWindow(Activity activity, AdapterView.OnItemClickListener listener, int type) {
		super(activity);
		ListView listView = new ListView(activity);
		listView.setAdapter(new FanKuiAdapter(activity, type));
		listView.setOnItemClickListener(listener);
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setFocusable(true);
		setOutsideTouchable(true);
	}
}
