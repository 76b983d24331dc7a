// Stand-in replacing xUtils' HttpUtils: requests and downloads over HttpURLConnection on a worker pool.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtils {

	private static final int DEFAULT_TIMEOUT = 15000;
	private static final int DEFAULT_POOL_SIZE = 3;

	private final int timeout;
	private final ThreadPoolExecutor pool;

	public HttpUtils() {
		this(DEFAULT_TIMEOUT);
	}

	/** The timeout serves both for connecting and for each read. */
	public HttpUtils(int connTimeoutMs) {
		timeout = connTimeoutMs;
		pool = new ThreadPoolExecutor(DEFAULT_POOL_SIZE, DEFAULT_POOL_SIZE, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), r -> {
					Thread t = new Thread(r, "HttpUtils");
					t.setDaemon(true);
					return t;
				});
		pool.allowCoreThreadTimeOut(true);
	}

	public synchronized void configRequestThreadPoolSize(int size) {
		if (size > pool.getMaximumPoolSize()) {
			pool.setMaximumPoolSize(size);
			pool.setCorePoolSize(size);
		} else {
			pool.setCorePoolSize(size);
			pool.setMaximumPoolSize(size);
		}
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	/** The POST body is taken from params now; pairs added later do not go with this request. */
	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		String body = params == null ? "" : params.toFormBody();
		HttpHandler<T> handler = new HttpHandler<T>(method, url, body, null, false, timeout, callBack);
		pool.execute(handler);
		return handler;
	}

	/** Fetches url into target; with autoResume an existing file is continued. autoRename is ignored. */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		HttpHandler<File> handler = new HttpHandler<File>(HttpMethod.GET, url, null, target, autoResume,
				timeout, callBack);
		pool.execute(handler);
		return handler;
	}
}
