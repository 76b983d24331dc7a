// Stand-in replacing xUtils' RequestCallBack: the callbacks of one request, all run on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	private Object userTag;

	public RequestCallBack() {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public void onCancelled() {
	}

	public Object getUserTag() {
		return userTag;
	}

	public void setUserTag(Object userTag) {
		this.userTag = userTag;
	}
}
