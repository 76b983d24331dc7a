// Stand-in replacing xUtils' LogUtils: only the error log the app calls.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "LogUtils";

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}
}
