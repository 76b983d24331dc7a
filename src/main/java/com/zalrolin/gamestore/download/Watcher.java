/*
 * Observer for DataChanger that always runs ontifyDownloadDataChange on the main thread. It is
 * called directly when already there; otherwise it is posted to a main-looper Handler, since
 * notifications can come from any thread.
 */
package com.zalrolin.gamestore.download;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;
import java.util.Observer;

/**
 * 下载数据观察者，变化时在主线程回调ontifyDownloadDataChange
 */
public abstract class Watcher implements Observer {

	@Override
	public void update(Observable observable, Object data) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ontifyDownloadDataChange();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					ontifyDownloadDataChange();
				}
			});
		}
	}

	public abstract void ontifyDownloadDataChange();
}
