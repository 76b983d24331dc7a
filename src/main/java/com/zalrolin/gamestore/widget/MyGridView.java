package com.zalrolin.gamestore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that shows all its rows, for use inside a scrolling parent. isOnMeasure is true
 * while it measures, so an adapter can hand out empty cells then.
 */
public class MyGridView extends GridView {
	public boolean isOnMeasure;

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		isOnMeasure = true;
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		isOnMeasure = false;
	}
}
