// Stand-in for the push/analytics SDK's page counter used by pagers and fragments; it records and sends nothing anywhere.
package com.umeng.analytics;

public class f {

	/** Page start. */
	public static void a(String page) {
	}

	/** Page end. */
	public static void b(String page) {
	}
}
