// Stand-in replacing xUtils' RequestParams: form fields for a POST body, repeated names kept in order.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String[]> bodyParams = new ArrayList<String[]>();

	public RequestParams() {
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/** The pairs added so far as an application/x-www-form-urlencoded UTF-8 string. */
	public String toFormBody() {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] pair : bodyParams) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair[0], "UTF-8")).append('=');
				if (pair[1] != null) {
					sb.append(URLEncoder.encode(pair[1], "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
