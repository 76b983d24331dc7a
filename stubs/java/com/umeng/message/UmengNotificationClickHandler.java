// Stand-in for the push/analytics SDK's notification click handler; it sends nothing anywhere.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a;

public class UmengNotificationClickHandler {

	public UmengNotificationClickHandler() {
	}

	public void dealWithCustomAction(Context context, a msg) {
	}
}
