/*
 * Holds one download's url, save path, progress, length, state and speed. DownloadManager saves
 * instances to the database and updates them from its request callbacks, and list rows read them.
 * The handler is the live request; it is transient and is null until a download starts.
 */
package com.zalrolin.gamestore.download;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.HttpHandler.State;

import java.io.File;

/**
 * 一条下载记录，也是downloadTask.db中的一行（按downloadUrl查找）
 */
public class DownloadInfo {

	/**
	 * DownloadManager creates new records with id 0 before their first save.
	 */
	private long id;
	/** 正在进行的请求，不存库 */
	private transient HttpHandler<File> handler;
	private State state;
	private String downloadUrl;
	private String fileName;
	private String fileSavePath;
	/**
	 * progress and fileLength are byte counts taken from the latest progress report or from the
	 * finished file. fileLength stays 0 until the first report.
	 */
	private long progress;
	private long fileLength;
	private boolean autoResume;
	/**
	 * autoRename is read through isAutoRename each time a request is started.
	 */
	private boolean autoRename;
	/**
	 * Image url for the list row; the app update download passes null.
	 */
	public String thumb;
	/** 下载速度，字节/秒 */
	public long downSpeed;

	public DownloadInfo() {
	}

	/**
	 * The argument order puts thumb and downSpeed first, unlike the field order. DownloadManager
	 * calls this with speed 0, id 0, no handler and the WAITING state.
	 */
	public DownloadInfo(String thumb, long downSpeed, long id,
			HttpHandler<File> handler, State state, String downloadUrl,
			String fileName, String fileSavePath, long progress,
			long fileLength, boolean autoResume, boolean autoRename) {
		this.thumb = thumb;
		this.downSpeed = downSpeed;
		this.id = id;
		this.handler = handler;
		this.state = state;
		this.downloadUrl = downloadUrl;
		this.fileName = fileName;
		this.fileSavePath = fileSavePath;
		this.progress = progress;
		this.fileLength = fileLength;
		this.autoResume = autoResume;
		this.autoRename = autoRename;
	}

	public HttpHandler<File> getHandler() {
		return handler;
	}

	public void setHandler(HttpHandler<File> handler) {
		this.handler = handler;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public boolean isAutoRename() {
		return autoRename;
	}
}
