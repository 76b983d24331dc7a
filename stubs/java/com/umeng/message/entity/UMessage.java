// Stand-in for the push/analytics SDK's push message; it sends nothing anywhere.
package com.umeng.message.entity;

public class UMessage {

	public String ticker;
	public String title;
	public String text;
	public String custom;
	/** Notification style; 1 is the app's own layout. */
	public int builder_id;
}
