/*
 * Describes one share target by package name, drawable resource id, launcher activity name,
 * display name and a can-share flag. The only constructor takes all five values, so every caller
 * must supply each one. Afterwards, every field can still be changed through its setter.
 */
package com.zalrolin.gamestore.bean;

/**
 * 分享信息实体
 * 
 *
 */
public class LocalShareBean {
	private String packageName;
	private int drawableResId;
	/**
	 * The activity class name is kept as a string, passed in separately from the package name.
	 */
	private String launcherActivitysName;
	private String shareName;
	private boolean canShare;

	public LocalShareBean(String packageName, int drawableResId,
			String launcherActivitysName, String shareName,
			boolean canShare) {
		this.packageName = packageName;
		this.drawableResId = drawableResId;
		this.launcherActivitysName = launcherActivitysName;
		this.shareName = shareName;
		this.canShare = canShare;
	}

	public int getDrawableResId() {
		return drawableResId;
	}

	public String getLauncherActivitysName() {
		return launcherActivitysName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getShareName() {
		return shareName;
	}

	public boolean isCanShare() {
		return canShare;
	}

	public void setCanShare(boolean canShare) {
		this.canShare = canShare;
	}

	public void setDrawableResId(int drawableResId) {
		this.drawableResId = drawableResId;
	}

	public void setLauncherActivitysName(String launcherActivitysName) {
		this.launcherActivitysName = launcherActivitysName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setShareName(String shareName) {
		this.shareName = shareName;
	}

}
