/*
 * Data for one item in a rolling display, exposed through IRollItem.
 */
package com.zalrolin.gamestore.bean;

import com.zalrolin.gamestore.interf.IRollItem;

public class ArlBean implements IRollItem {
	private String title;
	private String logo;
	private int specialid;
	
	@Override
	public String getDescription() {
		// The item has no description; this always returns an empty string.
		return "";
	}
	public String getLogo() {
		return logo;
	}
	public int getSpecialid() {
		return specialid;
	}
	public String getTitle() {
		return title;
	}
	@Override
	public String getUrl() {
		
		// Returns the logo value, so getUrl and getLogo give the same string.
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setSpecialid(int specialid) {
		this.specialid = specialid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
