/*
 * Keeps every download record in an in-memory list that mirrors the download database. It starts
 * requests through one HttpUtils whose pool size comes from AppContext.threadNum, and wraps each
 * caller's callback in a ManagerCallBack. That wrapper writes state and progress to the record,
 * saves it and notifies DataChanger before forwarding the event. Stop, resume and remove go
 * through drop, which marks the old callback dropped so that late events from a cancelled request
 * cannot overwrite the record's new state.
 */
package com.zalrolin.gamestore.download;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.HttpHandler.State;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.zalrolin.gamestore.app.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理类：所有下载的列表，保存在downloadTask.db中
 */
public class DownloadManager {

	final Context context;
	/**
	 * getDownloadInfoList returns this same list, so callers see later additions and removals.
	 */
	private final List<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();
	private final DbUtils db;
	private final HttpUtils httpUtils = new HttpUtils();

	DownloadManager(Context context) {
		this.context = context;
		httpUtils.configRequestThreadPoolSize(AppContext.threadNum);
		db = new ForDbUtils().getDownloadTaskDbUtils(context);
		try {
			List<DownloadInfo> list = db.findAll(Selector.from(DownloadInfo.class));
			// A null result leaves the list empty.
			if (list != null) {
				downloadInfoList.addAll(list);
			}
			// 上次退出时仍在下载的任务，恢复为已暂停
			for (DownloadInfo info : downloadInfoList) {
				State state = info.getState();
				// After a restart no request is alive, so records left WAITING, STARTED, LOADING
				// or with no state are saved as CANCELLED with zero speed. They then show as
				// paused. A database error is only logged, and the list keeps whatever had loaded.
				if (state == null || state == State.WAITING || state == State.STARTED
						|| state == State.LOADING) {
					info.setState(State.CANCELLED);
					info.downSpeed = 0;
					db.saveOrUpdate(info);
				}
			}
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
	}

	/** 实时的下载列表 */
	public List<DownloadInfo> getDownloadInfoList() {
		return downloadInfoList;
	}

	/** 按下载地址查找，没有则返回null */
	public DownloadInfo getDownloadInfo(String downloadUrl) {
		for (DownloadInfo info : downloadInfoList) {
			// The first match wins. Records with a null url never match, and a null argument
			// matches nothing.
			if (info.getDownloadUrl() != null && info.getDownloadUrl().equals(downloadUrl)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * The WAITING record is saved before it is listed and started, so a DbException from the save
	 * leaves both the list and the network untouched. Calling this twice with the same url adds a
	 * second record; DownloadService removes the old one first.
	 */
	public void addNewDownload(String thumb, String url, String fileName, String target,
			boolean autoResume, boolean autoRename, RequestCallBack<File> callback)
			throws DbException {
		DownloadInfo info = new DownloadInfo(thumb, 0, 0, null, State.WAITING, url, fileName,
				target, 0, 0, autoResume, autoRename);
		db.saveOrUpdate(info);
		downloadInfoList.add(info);
		start(info, autoResume, callback);
	}

	/** 暂停：状态变为CANCELLED */
	public void stopDownload(DownloadInfo info) throws DbException {
		// The callback is not dropped here, so its onCancelled can still run and reach the
		// caller's callback. The state it saves is the same CANCELLED.
		HttpHandler<File> handler = info.getHandler();
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		}
		info.setState(State.CANCELLED);
		info.downSpeed = 0;
		db.saveOrUpdate(info);
		DataChanger.getInstance().notifyDownloadDataChange();
	}

	/** 继续下载（断点续传） */
	public void resumeDownload(DownloadInfo info, RequestCallBack<File> callback)
			throws DbException {
		// Dropping first keeps the old request's callbacks from writing over the WAITING state
		// saved below. true asks the download to continue from the bytes already in the file.
		drop(info);
		info.setState(State.WAITING);
		db.saveOrUpdate(info);
		start(info, true, callback);
	}

	/** 删除任务和记录，文件由调用者删除 */
	public void removeDownload(DownloadInfo info) throws DbException {
		// The record is dropped before it is deleted so a late callback cannot save it back into
		// the database.
		drop(info);
		db.delete(info);
		downloadInfoList.remove(info);
		DataChanger.getInstance().notifyDownloadDataChange();
	}

	/**
	 * Each start makes a new ManagerCallBack, so speed tracking begins fresh. The handler is
	 * stored on the record for later stop or drop. Observers are notified so the WAITING state
	 * shows before the first callback.
	 */
	private void start(DownloadInfo info, boolean autoResume, RequestCallBack<File> callback) {
		ManagerCallBack managerCallBack = new ManagerCallBack(info, callback);
		info.setHandler(httpUtils.download(info.getDownloadUrl(), info.getFileSavePath(),
				autoResume, info.isAutoRename(), managerCallBack));
		DataChanger.getInstance().notifyDownloadDataChange();
	}

	/** 旧请求的回调不再生效，必要时取消 */
	private void drop(DownloadInfo info) {
		// start installs a ManagerCallBack on each handler it creates, and the cast relies on
		// that.
		HttpHandler<File> handler = info.getHandler();
		if (handler != null) {
			((ManagerCallBack) handler.getRequestCallBack()).dropped = true;
			if (!handler.isCancelled()) {
				handler.cancel();
			}
		}
	}

	/**
	 * 每个下载的回调：更新并保存DownloadInfo，通知DataChanger，再转给baseCallBack
	 */
	public class ManagerCallBack extends RequestCallBack<File> {
		private final DownloadInfo downloadInfo;
		private RequestCallBack<File> baseCallBack;
		/**
		 * Set by drop. Once it is true, every callback returns at once without saving or
		 * forwarding.
		 */
		boolean dropped;
		/**
		 * Time and byte count of the previous progress report, used to derive downSpeed. Both are
		 * zero until the first report.
		 */
		private long lastTime;
		private long lastBytes;

		private ManagerCallBack(DownloadInfo downloadInfo, RequestCallBack<File> baseCallBack) {
			this.downloadInfo = downloadInfo;
			this.baseCallBack = baseCallBack;
		}

		public RequestCallBack<File> getBaseCallBack() {
			return baseCallBack;
		}

		/**
		 * A new base callback gets the current user tag so it keeps pointing at the same row
		 * holder.
		 */
		public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
			this.baseCallBack = baseCallBack;
			if (baseCallBack != null) {
				baseCallBack.setUserTag(getUserTag());
			}
		}

		@Override
		public void setUserTag(Object userTag) {
			super.setUserTag(userTag);
			if (baseCallBack != null) {
				baseCallBack.setUserTag(userTag);
			}
		}

		/**
		 * Sets the state, saves it, then notifies observers. If the save fails it is logged and
		 * observers still see the in-memory record.
		 */
		private void save(State state) {
			downloadInfo.setState(state);
			try {
				db.saveOrUpdate(downloadInfo);
			} catch (DbException e) {
				LogUtils.e(e.getMessage(), e);
			}
			DataChanger.getInstance().notifyDownloadDataChange();
		}

		@Override
		public void onStart() {
			if (dropped) return;
			save(State.STARTED);
			if (baseCallBack != null) baseCallBack.onStart();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			if (dropped) return;
			long now = System.currentTimeMillis();
			// Speed is bytes since the last report divided by the elapsed milliseconds, scaled to
			// seconds: 50,000 bytes in 250 ms gives 200,000 bytes/s. The first report only records
			// a baseline, and a clock that has not advanced skips the update. Math.max keeps the
			// speed at 0 if current goes backward.
			if (lastTime > 0 && now > lastTime) {
				downloadInfo.downSpeed = Math.max(0, (current - lastBytes) * 1000 / (now - lastTime));
			}
			lastTime = now;
			lastBytes = current;
			downloadInfo.setFileLength(total);
			downloadInfo.setProgress(current);
			save(State.LOADING);
			if (baseCallBack != null) baseCallBack.onLoading(total, current, isUploading);
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			if (dropped) return;
			// The finished file's real size replaces both progress and length, so the row shows
			// complete even if the last progress report fell short.
			if (responseInfo.result != null) {
				downloadInfo.setFileLength(responseInfo.result.length());
				downloadInfo.setProgress(responseInfo.result.length());
			}
			downloadInfo.downSpeed = 0;
			save(State.SUCCESS);
			if (baseCallBack != null) baseCallBack.onSuccess(responseInfo);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// Speed is zeroed so a failed row does not keep showing its last rate.
			if (dropped) return;
			downloadInfo.downSpeed = 0;
			save(State.FAILURE);
			if (baseCallBack != null) baseCallBack.onFailure(error, msg);
		}

		@Override
		public void onCancelled() {
			if (dropped) return;
			downloadInfo.downSpeed = 0;
			save(State.CANCELLED);
			if (baseCallBack != null) baseCallBack.onCancelled();
		}
	}
}
