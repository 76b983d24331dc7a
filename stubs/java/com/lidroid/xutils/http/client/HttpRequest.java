// Stand-in replacing xUtils' HttpRequest: only the method names the app passes to HttpUtils.send.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
