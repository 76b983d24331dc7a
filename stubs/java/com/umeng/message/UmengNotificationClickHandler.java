// Stand-in for the push/analytics SDK's notification click handler; it sends nothing anywhere.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	public UmengNotificationClickHandler() {
	}

	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
