// Stand-in for the push/analytics SDK's push agent: keeps its settings and handlers locally; it sends nothing anywhere.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;

	private boolean enabled;
	private boolean debugMode;
	private boolean pushCheck;
	private UmengMessageHandler messageHandler;
	private UmengNotificationClickHandler notificationClickHandler;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
	}

	/**
	 * This only sets a flag here; the SDK's enable registers the device for push with its servers.
	 */
	public void enable() {
		enabled = true;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void setPushCheck(boolean pushCheck) {
		this.pushCheck = pushCheck;
	}

	public void setMessageHandler(UmengMessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	public UmengMessageHandler getMessageHandler() {
		return messageHandler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
		this.notificationClickHandler = notificationClickHandler;
	}

	public UmengNotificationClickHandler getNotificationClickHandler() {
		return notificationClickHandler;
	}
}
