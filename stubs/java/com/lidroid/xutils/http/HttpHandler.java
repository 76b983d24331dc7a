// Stand-in replacing xUtils' HttpHandler: runs one request or download on a worker thread and reports to its current callback on the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {

	public enum State {
		WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
	}

	private interface Event<T> {
		void fire(RequestCallBack<T> cb);
	}

	/**
	 * Progress is reported at most every 100 ms here, whatever the callback asks; xUtils spaces
	 * onLoading calls by a rate set on the callback.
	 */
	private static final long PROGRESS_INTERVAL_NS = 100000000L;

	private final Handler main = new Handler(Looper.getMainLooper());
	private final HttpMethod method;
	private final String url;
	private final String body;
	private final File target;
	private final boolean autoResume;
	private final int timeout;
	private volatile RequestCallBack<T> callBack;
	private volatile State state = State.WAITING;

	/** body: the form body of a POST (fixed already); target: the file of a download, else null. */
	public HttpHandler(HttpMethod method, String url, String body, String target, boolean autoResume,
			int timeout, RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.body = body;
		this.target = target == null ? null : new File(target);
		this.autoResume = autoResume;
		this.timeout = timeout;
		this.callBack = callBack;
	}

	public State getState() {
		return state;
	}

	public boolean isCancelled() {
		return state == State.CANCELLED;
	}

	public RequestCallBack<T> getRequestCallBack() {
		return callBack;
	}

	public void setRequestCallBack(RequestCallBack<T> callBack) {
		this.callBack = callBack;
	}

	/** Stops the transfer; after this only onCancelled is called. No effect once finished. */
	public void cancel() {
		synchronized (this) {
			if (state == State.SUCCESS || state == State.FAILURE || state == State.CANCELLED) {
				return;
			}
			state = State.CANCELLED;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				RequestCallBack<T> cb = callBack;
				if (cb != null) {
					cb.onCancelled();
				}
			}
		});
	}

	@Override
	public void run() {
		if (isCancelled()) {
			return;
		}
		post(State.STARTED, cb -> cb.onStart());
		HttpURLConnection conn = null;
		try {
			if (target != null && target.getParentFile() != null) {
				target.getParentFile().mkdirs();
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method.name());
			if (target != null) {
				download(conn);
			} else {
				request(conn);
			}
		} catch (Exception e) {
			// A failed attempt goes straight to onFailure here; xUtils retries a failed request a
			// few times first.
			fail(new HttpException(e), e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void request(HttpURLConnection conn) throws IOException {
		if (method == HttpMethod.POST) {
			byte[] data = body == null ? new byte[0] : body.getBytes("UTF-8");
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(data.length);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
		}
		int code = conn.getResponseCode();
		if (code / 100 != 2) {
			fail(new HttpException("HTTP " + code), "HTTP " + code);
			return;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		succeed((T) new String(bytes.toByteArray(), "UTF-8"));
	}

	@SuppressWarnings("unchecked")
	private void download(HttpURLConnection conn) throws IOException {
		long have = autoResume && target.exists() ? target.length() : 0;
		if (have > 0) {
			conn.setRequestProperty("Range", "bytes=" + have + "-");
		}
		int code = conn.getResponseCode();
		if (code == 416 && have > 0) {
			// Nothing left to fetch: the file is already whole.
			progress(have, have);
			succeed((T) target);
			return;
		}
		if (code / 100 != 2) {
			fail(new HttpException("HTTP " + code), "HTTP " + code);
			return;
		}
		boolean append = code == 206;
		if (!append) {
			have = 0;
		}
		long length = conn.getContentLengthLong();
		long total = length < 0 ? -1 : have + length;
		long current = have;
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(target, append);
		try {
			byte[] buf = new byte[8192];
			long last = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				if (isCancelled()) {
					return;
				}
				out.write(buf, 0, n);
				current += n;
				long now = System.nanoTime();
				if (last == 0 || now - last >= PROGRESS_INTERVAL_NS) {
					last = now;
					progress(total, current);
				}
			}
		} finally {
			out.close();
			in.close();
		}
		if (total >= 0 && current < total) {
			fail(new HttpException("incomplete download"), "incomplete download");
			return;
		}
		progress(current, current);
		succeed((T) target);
	}

	private void progress(final long total, final long current) {
		post(State.LOADING, cb -> cb.onLoading(total, current, false));
	}

	private void succeed(final T result) {
		post(State.SUCCESS, cb -> cb.onSuccess(new ResponseInfo<T>(result)));
	}

	private void fail(final HttpException error, final String msg) {
		post(State.FAILURE, cb -> cb.onFailure(error, msg));
	}

	/** Runs the event on the main thread through the callback current then, unless cancelled. */
	private void post(final State next, final Event<T> event) {
		main.post(new Runnable() {
			@Override
			public void run() {
				RequestCallBack<T> cb;
				synchronized (HttpHandler.this) {
					if (state == State.CANCELLED) {
						return;
					}
					state = next;
					cb = callBack;
				}
				if (cb != null) {
					event.fire(cb);
				}
			}
		});
	}
}
