// Stand-in replacing xUtils' ResponseInfo: carries the result of a finished request.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/** The body text of a request, or the File of a download. */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
