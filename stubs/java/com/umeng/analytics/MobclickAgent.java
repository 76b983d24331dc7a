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

	/** Same as onPageStart. */
	public static void a(String page) {
	}

	/** Same as onPageEnd. */
	public static void b(String page) {
	}

	/** Same as onPause. */
	public static void a(Context context) {
	}

	/** Same as onResume. */
	public static void b(Context context) {
	}

	public static void a(boolean flag) {
	}

	public static void b(boolean flag) {
	}
}
