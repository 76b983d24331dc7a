/*
 * Gives the download code its DbUtils handle by delegating to AppContext.initGameDBUtils.
 */
package com.zalrolin.gamestore.download;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.zalrolin.gamestore.app.AppContext;

/**
 * 提供下载记录数据库downloadTask.db（与DownloadManager同一个库）
 */
public class ForDbUtils {

	public DbUtils getDownloadTaskDbUtils(Context context) {
		return AppContext.initGameDBUtils(context);
	}
}
