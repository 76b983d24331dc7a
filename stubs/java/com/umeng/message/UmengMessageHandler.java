// Stand-in for the push/analytics SDK's message handler: builds an ordinary notification; it sends nothing anywhere.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	public UmengMessageHandler() {
	}

	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	public Notification getNotification(Context context, UMessage msg) {
		return new NotificationCompat.Builder(context)
				.setSmallIcon(getSmallIconId(context, msg))
				.setLargeIcon(getLargeIcon(context, msg))
				.setContentTitle(msg.title)
				.setContentText(msg.text)
				.setTicker(msg.ticker)
				.setAutoCancel(true)
				.build();
	}

	/** The app's icon, or null if it has none. */
	public Bitmap getLargeIcon(Context context, UMessage msg) {
		int icon = getSmallIconId(context, msg);
		return icon == 0 ? null : BitmapFactory.decodeResource(context.getResources(), icon);
	}

	public int getSmallIconId(Context context, UMessage msg) {
		return context.getApplicationInfo().icon;
	}
}
