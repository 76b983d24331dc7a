/*
 * Base class for list row holders that show one download. Subclasses fill the row in setData and
 * redraw it from downloadInfo in refresh. update swaps in a new record and then refreshes.
 */
package com.zalrolin.gamestore.download;

/**
 * 列表中显示一条下载的ViewHolder基类
 */
public abstract class BaseDownloadHolder {

	/** 可能为空（还没有下载记录） */
	protected DownloadInfo downloadInfo;

	public BaseDownloadHolder(DownloadInfo downloadInfo) {
		this.downloadInfo = downloadInfo;
	}

	/** 重新绑定下载记录并刷新 */
	public void update(DownloadInfo downloadInfo) {
		this.downloadInfo = downloadInfo;
		refresh();
	}

	public abstract void setData(int position);

	public abstract void refresh();
}
