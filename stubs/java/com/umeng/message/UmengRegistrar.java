// Stand-in for the push/analytics SDK's device registration; the id is made and kept locally, nothing is sent anywhere.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {

	private static final String PREFS = "push_registrar";
	private static final String KEY = "registration_id";

	/** A random id, made on first use and then kept in the app's preferences. */
	public static synchronized String getRegistrationId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString(KEY, id).apply();
		}
		return id;
	}
}
