/*
 * Positive button of the mobile-data warning: it resumes the given download with a new
 * DownloadRequestCallBack, refreshes the list adapter if one was given, and closes the dialog.
 */
package com.zalrolin.gamestore.util;

import android.app.AlertDialog;
import android.view.View;
import android.widget.BaseAdapter;

import com.lidroid.xutils.exception.DbException;
import com.zalrolin.gamestore.download.DownloadInfo;
import com.zalrolin.gamestore.download.DownloadManager;
import com.zalrolin.gamestore.download.DownloadRequestCallBack;

class ResumeDownloadListener implements View.OnClickListener {

	private final DownloadManager manager;
	private final DownloadInfo info;
	private final BaseAdapter adapter;
	private final AlertDialog dialog;

	ResumeDownloadListener(DownloadManager downloadManager,
			DownloadInfo downloadInfo, BaseAdapter baseAdapter,
			AlertDialog alertDialog) {
		this.manager = downloadManager;
		this.info = downloadInfo;
		this.adapter = baseAdapter;
		this.dialog = alertDialog;
	}

	@Override
	public void onClick(View v) {
		// If resumeDownload throws DbException, the trace is printed and the dialog stays open,
		// because dismiss runs only after the call succeeds.
		try {
			manager.resumeDownload(info, new DownloadRequestCallBack());
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			dialog.dismiss();
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

}
