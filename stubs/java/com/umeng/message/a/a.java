// Stand-in for the push/analytics SDK's push message; it sends nothing anywhere.
package com.umeng.message.a;

public class a {

	/** Ticker. */
	public String f;
	/** Title. */
	public String g;
	/** Text. */
	public String h;
	/** Custom content. */
	public String n;
	/** Notification style; 1 is the app's own layout. */
	public int t;
}
