package com.zalrolin.gamestore.util;

import android.content.Context;

/**
 * Converts dp and sp values to pixels for the display's density.
 */
public class DensityUtils {

	public static int dip2px(Context context, float dpValue) {
		return (int) (dp2px(context, dpValue) + 0.5f);
	}

	public static float dp2px(Context context, float dpValue) {
		return dpValue * context.getResources().getDisplayMetrics().density;
	}

	public static float sp2px(Context context, float spValue) {
		return spValue * context.getResources().getDisplayMetrics().scaledDensity;
	}
}
