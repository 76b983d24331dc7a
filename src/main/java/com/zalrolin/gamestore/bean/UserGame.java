/*
 * One game from a user list. Its size field is a String here, while GameInfo keeps size as a
 * double.
 */
package com.zalrolin.gamestore.bean;

public class UserGame {

	public int id;
	public String size;
	public String sthumb;
	public String title;
	public String download_url;

	@Override
	public String toString() {
		return "UserGame [id=" + id + ", size=" + size + ", sthumb=" + sthumb + ", title=" + title
				+ ", download_url=" + download_url + "]";
	}


}
