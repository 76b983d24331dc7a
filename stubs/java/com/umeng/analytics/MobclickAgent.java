// Stand-in for the push/analytics SDK's page and session counter; it records and sends nothing anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setDebugMode(boolean debugMode) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}
}
