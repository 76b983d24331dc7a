/*
 * Reads and writes values in a single private SharedPreferences file named config123.
 */
package com.zalrolin.gamestore.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences管理类,只支持String,int,boolean类型的值
 */
public class PrefsUtils {

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("config123",
				Context.MODE_PRIVATE);
	}

	/**
	 * 存储值如果遇到相同的key会被新值代替
	 */
	public static void put(Context context, String key, Object value) {
		// A value that is not an Integer, String or Boolean is not stored, but commit still runs.
		// commit writes synchronously before it returns.
		SharedPreferences.Editor editor = getPrefs(context).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		}
		if (value instanceof String) {
			editor.putString(key, (String) value);
		}
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		}
		editor.commit();
	}

	/**
	 * Only booleans can be read back through this class.
	 */
	public static boolean get(Context context, String key, boolean defValue) {
		return getPrefs(context).getBoolean(key, defValue);
	}

}
