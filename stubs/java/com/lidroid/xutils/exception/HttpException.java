// Stand-in replacing xUtils' HttpException (written from this app's callers).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException() {
	}

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(Throwable throwable) {
		super(throwable);
	}

	public HttpException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
