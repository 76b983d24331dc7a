package com.zalrolin.gamestore.bean;

import android.graphics.drawable.Drawable;

/**
 * An app that can take a share: its icon and title.
 */
public class Software {
	private Drawable appIcon;
	private String title;

	public Software(Drawable appIcon, String title) {
		this.appIcon = appIcon;
		this.title = title;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public String getTitle() {
		return title;
	}
}
