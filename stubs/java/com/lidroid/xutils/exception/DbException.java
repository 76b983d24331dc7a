// Stand-in replacing xUtils' DbException (written from this app's callers).
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException() {
	}

	public DbException(String detailMessage) {
		super(detailMessage);
	}

	public DbException(Throwable throwable) {
		super(throwable);
	}

	public DbException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
