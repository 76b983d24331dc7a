/*
 * Holds an id, a thumb and a url; status starts at 1 and type at -1.
 */
package com.zalrolin.gamestore.bean;

public class WelcomeBean {

	public String id;
	public String thumb;
	public String url;
	public int status=1;

	@Override
	public String toString() {
		// Omits status.
		return "WelcomeBean [id=" + id + ", thumb=" + thumb + ", url=" + url + ", type=" + type + "]";
	}

	public int type = -1;

}
