/*
 * Static wrappers over android.util.Log at verbose, debug, info and error levels. The one-argument
 * forms use the gamestore tag, and logDebug and logInfo forward to debug and info.
 */
package com.zalrolin.gamestore.util;

import android.util.Log;

/**
 * Writes the app's log lines to android.util.Log; the one-argument forms use the app's tag.
 */
public class LogUtils2 {
	private static final String TAG = "gamestore";

	public static void log(String msg) {
		Log.v(TAG, msg);
	}

	public static void log(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	/**
	 * Error logging has only the tagged form.
	 */
	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void logDebug(String msg) {
		debug(msg);
	}

	public static void logInfo(String msg) {
		info(msg);
	}
}
