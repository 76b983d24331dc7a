/*
 * Turns a list of games into grid cells whose buttons start and control downloads through the
 * shared download manager from DownloadService. getView creates or reuses a
 * RecommendGameViewHolder and passes it the row position and any download record keyed by the
 * game's download URL. When that record has a live handler, getView links the holder to the
 * handler's callback so progress can repaint the cell. The holder reads context, downloadManager
 * and gameInfos directly, and it calls showWarnDialog when a first download is started on a mobile
 * network.
 */
package com.zalrolin.gamestore.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.bean.GameInfo;
import com.zalrolin.gamestore.download.DownloadInfo;
import com.zalrolin.gamestore.download.DownloadManager;
import com.zalrolin.gamestore.download.DownloadRequestCallBack;
import com.zalrolin.gamestore.download.DownloadService;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.LogUtils2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class RecommendGameAdapter extends BaseAdapter {

	Context context;
	DownloadManager downloadManager;

	private LayoutInflater inflater;
	/**
	 * Appended to in place by updateGameInfos, and read by position from
	 * RecommendGameViewHolder.setData, so rows and holders always see the same list object.
	 */
	List<GameInfo> gameInfos;

	public RecommendGameAdapter(Context context, List<GameInfo> gameInfos) {
		this.context = context;
		this.gameInfos = gameInfos;
		// 下载管理类
		downloadManager = DownloadService.getDownloadManager(this.context);

		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	final void showWarnDialog(final GameInfo gameInfo,
			final LinearLayout llGameDes, final RelativeLayout rlDownload) {

		// The dialog is shown before its window content is swapped because AlertDialog builds its
		// own layout when first shown, which would replace content set earlier; the lookups below
		// then find views in dialog_warn.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_warn);
		TextView tvMessage = (TextView) window.findViewById(R.id.tv_message);
		Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);
		Button btnContinue = (Button) window.findViewById(R.id.btn_continue);

		tvMessage.setText("检测到当前使用移动网络,为了避免产生流量费用建议切换至WIFI网络下载!");
		btnCancel.setText("取消");
		btnContinue.setText("继续下载");

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		btnContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming does the same steps as the holder's Wi-Fi path: it hides the
				// description, shows the progress area and queues the download.
				gameInfo.isFirstDownloading = false;
				llGameDes.setVisibility(View.GONE);
				rlDownload.setVisibility(View.VISIBLE);
				try {
					downloadManager.addNewDownload(gameInfo.sthumb,
							gameInfo.download_url, gameInfo.title,
							CommonUtils.getApkPath(gameInfo.title), true, false,
							new DownloadRequestCallBack());
					// Rebinding makes getView find the new download record and attach the cell to
					// its callback. If addNewDownload throws a DbException, the dialog stays open
					// and the cell keeps the progress layout.
					notifyDataSetChanged();
					dialog.dismiss();
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public int getCount() {
		return gameInfos == null ? 0 : gameInfos.size();
	}

	@Override
	public GameInfo getItem(int position) {
		return gameInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameInfo gameInfo = gameInfos.get(position);
		// This is null when no download has been recorded for this URL, and the holder then shows
		// only the game description.
		DownloadInfo downloadInfo = downloadManager
				.getDownloadInfo(gameInfo.download_url);
		LogUtils2.debug(
				"downloadManager",
				new StringBuilder(String.valueOf(position)).append("--->")
						.append(downloadInfo).toString());
		RecommendGameViewHolder recommendGameViewHolder = null;
		// A new cell gets the download record through the holder's constructor and is painted by
		// refresh. A recycled cell is rebound with setData and then given this row's record
		// through update.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.recommend_game_gridview,
					null);
			recommendGameViewHolder = new RecommendGameViewHolder(this,
					downloadInfo);
			ViewUtils.inject(recommendGameViewHolder, convertView);
			convertView.setTag(recommendGameViewHolder);
			// setData writes to the injected views, so it must run after ViewUtils.inject.
			recommendGameViewHolder.setData(position);
			recommendGameViewHolder.refresh();
		} else {
			recommendGameViewHolder = (RecommendGameViewHolder) convertView
					.getTag();
			recommendGameViewHolder.setData(position);
			recommendGameViewHolder.update(downloadInfo);
		}
		if (downloadInfo != null) {
			// This runs after setData has reset the flag to true, so a game that already has a
			// download record skips the first-download branch in downloadGame.
			gameInfo.isFirstDownloading = false;
			HttpHandler<File> handler = downloadInfo.getHandler();
			if (handler != null) {

				// The cast expects the handler's callback to be the manager's ManagerCallBack. A
				// base callback is only created when none is set, so an existing one is kept.
				DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) handler
						.getRequestCallBack();
				if (managerCallBack.getBaseCallBack() == null) {
					managerCallBack
							.setBaseCallBack(new DownloadRequestCallBack());
				}

				// The weak reference lets the callback reach the cell without keeping a recycled
				// holder alive. Each bind replaces the tag, so the last holder bound to this
				// download receives its updates.
				managerCallBack.setUserTag(new WeakReference<RecommendGameViewHolder>(
						recommendGameViewHolder));
			}
		}
		return convertView;
	}

	public void updateGameInfos(List<GameInfo> gameInfos) {
		// Games are appended and the list is not replaced. Nothing here notifies the view of the
		// change.
		this.gameInfos.addAll(gameInfos);

	}

}
