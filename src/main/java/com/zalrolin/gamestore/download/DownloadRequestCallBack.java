/*
 * Base callback for list downloads that redraws the row holder referenced by its user tag on every
 * event. Subclasses override events and call super to keep that refresh.
 */
package com.zalrolin.gamestore.download;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 下载进度回调：刷新userTag（WeakReference&lt;holder&gt;）所指的holder
 */
public class DownloadRequestCallBack extends RequestCallBack<File> {

	/**
	 * The tag must be a WeakReference so a discarded row can still be collected. Any other tag, a
	 * cleared reference or an object that is not a BaseDownloadHolder is ignored.
	 */
	private void refreshHolder() {
		Object tag = getUserTag();
		if (tag instanceof WeakReference) {
			Object holder = ((WeakReference<?>) tag).get();
			if (holder instanceof BaseDownloadHolder) {
				((BaseDownloadHolder) holder).refresh();
			}
		}
	}

	@Override
	public void onStart() {
		refreshHolder();
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		refreshHolder();
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		refreshHolder();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		refreshHolder();
	}

	@Override
	public void onCancelled() {
		refreshHolder();
	}
}
