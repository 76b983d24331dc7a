/*
 * Holds the views of one recommended-game cell, injected by ViewUtils from the annotations, and
 * runs the cell's single action button. setData fills in the static game details and resets the
 * cell to its description layout. refresh paints progress, speed and state from the inherited
 * downloadInfo. downloadGame chooses between four actions: open an installed game, start a first
 * download (or hand off to the adapter's mobile-network dialog), pause or resume by download
 * state, or install a finished file. Each change goes through adapter.downloadManager and then
 * adapter.notifyDataSetChanged, which rebinds cells through getView.
 */
package com.zalrolin.gamestore.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.bean.GameInfo;
import com.zalrolin.gamestore.download.BaseDownloadHolder;
import com.zalrolin.gamestore.download.DownloadInfo;
import com.zalrolin.gamestore.download.DownloadRequestCallBack;
import com.zalrolin.gamestore.install.PackageUtils;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.DialogUtils;
import com.zalrolin.gamestore.util.LogUtils2;

import java.io.File;

class RecommendGameViewHolder extends BaseDownloadHolder {

	@ViewInject(R.id.iv_recommend_game)
	private ImageView iv_recommend_game;

	@ViewInject(R.id.tv_game_name)
	private TextView tv_game_name;

	@ViewInject(R.id.tv_down_count)
	private TextView tv_down_count;

	@ViewInject(R.id.ll_game_des)
	private LinearLayout ll_game_des;
	@ViewInject(R.id.iv_if_have_gift)
	private ImageView iv_if_have_gift;

	@ViewInject(R.id.rl_download)
	private RelativeLayout rl_download;

	@ViewInject(R.id.pb_progress)
	private ProgressBar pb_progress;

	@ViewInject(R.id.progress_size)
	private TextView progress_size;

	@ViewInject(R.id.total_size)
	private TextView total_size;

	@ViewInject(R.id.tv_download_state)
	private TextView tv_download_state;

	@ViewInject(R.id.tv_game_download)
	private TextView tv_game_download;

	@ViewInject(R.id.tv_game_des)
	private TextView tv_game_des;

	private GameInfo gameInfo;

	final RecommendGameAdapter adapter;
	/**
	 * This is set in setData when the game has no download URL, and it makes the button do
	 * nothing.
	 */
	private boolean noResource;

	public RecommendGameViewHolder(RecommendGameAdapter adapter,
			DownloadInfo downloadInfo) {
		super(downloadInfo);
		this.adapter = adapter;
	}

	@OnClick(R.id.tv_game_download)
	public void downloadGame(View v) {

		if (noResource) {
			return;
		}

		String title = gameInfo.title;
		// 如果手机安装先直接启动游戏
		if (PackageUtils.isInstalledApp(title)) {
			PackageUtils.launchApp(adapter.context, AppContext.installApps.get(title));
		} else {
			// 如果是第一次下载先判断网络状态 提示用户
			if (gameInfo.isFirstDownloading) {

				// 判断是否使用wifi连接
				if (CommonUtils.isMobileNetwork(adapter.context)) {
					LogUtils2.debug("xxx",
							"msg"
									+ CommonUtils
											.isWifiConnected(adapter.context));
					// The dialog's "continue" button performs the download itself, so this path
					// returns without touching the cell.
					adapter.showWarnDialog(gameInfo, ll_game_des, rl_download);
					return;
				} else {
					gameInfo.isFirstDownloading = false;
					ll_game_des.setVisibility(View.GONE);
					rl_download.setVisibility(View.VISIBLE);
					// After a successful add the method returns. If addNewDownload throws, control
					// falls through to the state switch below, which is skipped when downloadInfo
					// is null.
					try {
						adapter.downloadManager.addNewDownload(
								gameInfo.sthumb,
								gameInfo.download_url,
								gameInfo.title,
								CommonUtils.getApkPath(gameInfo.title), true,
								false, new DownloadRequestCallBack());
						LogUtils2.debug("添加了下载任务:" + gameInfo.title);
						adapter.notifyDataSetChanged();
						return;
					} catch (DbException e) {
						LogUtils2.error("addNewDownload", e.getMessage());
						e.printStackTrace();
					}
				}
			}

			if (null != downloadInfo) {
				HttpHandler.State state = downloadInfo.getState();
				switch (state) {
				// Waiting, loading and started downloads are paused on click, which matches the
				// "暂停" label that refresh sets for these states.
				case WAITING:
				case LOADING:
				case STARTED:
					try {
						adapter.downloadManager.stopDownload(downloadInfo);
					} catch (DbException e) {
						LogUtils2.error("stopDownload", e.getMessage());
						e.printStackTrace();
					}
					adapter.notifyDataSetChanged();
					break;
				case FAILURE:
				case CANCELLED:
					// Resuming a failed or paused download on mobile data goes through DialogUtils
					// instead, so this method returns without rebinding.
					if (CommonUtils.isMobileNetwork(adapter.context)) {

						DialogUtils.showMobileDataWarning(adapter.context,
								downloadInfo, adapter.downloadManager, adapter);
						return;
					} else {
						try {
							adapter.downloadManager.resumeDownload(
									downloadInfo, new DownloadRequestCallBack());
						} catch (DbException e) {
							LogUtils2.error("resumeDownload", e.getMessage());
							e.printStackTrace();
						}
						adapter.notifyDataSetChanged();
					}
					break;
				// A finished download is installed from its saved file path.
				case SUCCESS:
					AppContext.installApk(downloadInfo.getFileSavePath());
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void refresh() {
		if (downloadInfo != null) {

			ll_game_des.setVisibility(View.GONE);
			rl_download.setVisibility(View.VISIBLE);

			// 更新界面
			long totalLen = downloadInfo.getFileLength();
			// A zero length (size not yet known) skips the progress math, which avoids dividing by
			// zero and leaves the bar and size labels unchanged.
			if (totalLen > 0) {
				long progress = downloadInfo.getProgress();
				// The product is computed as a long before the cast. For example, 2,500,000 bytes
				// of 10,000,000 gives 250,000,000 / 10,000,000 = 25, so the bar shows 25%.
				int progressInt = (int) (100 * progress / totalLen);
				pb_progress.setProgress(progressInt);
				String totalSize = Formatter.formatFileSize(adapter.context,
						totalLen);
				String progressSize = Formatter.formatFileSize(adapter.context,
						progress);

				// 设置网速
				long downSpeed = downloadInfo.downSpeed;
				// Values under 1024 are printed raw in bytes, so 512 becomes "512B/s". Larger
				// values go through formatFileSize plus "/s".
				if (downSpeed < 1024) {
					tv_download_state.setText(new StringBuilder(String
							.valueOf(downSpeed)).append("B/s").toString());
				} else {
					tv_download_state.setText(Formatter.formatFileSize(
							adapter.context, downSpeed) + "/s");
				}

				total_size.setText(totalSize);
				// The separator ("/" on Android) is appended so the two labels read as
				// "done/total".
				progress_size.setText(progressSize + File.separator);

			}

			// 更新界面状态
			HttpHandler.State state = downloadInfo.getState();
			// The state text is set after the speed, so the waiting, failed, paused and finished
			// states replace the speed in tv_download_state; loading and started keep showing it.
			switch (state) {
			case WAITING:

				tv_download_state.setText("等待..");
				tv_game_download.setText("暂停");
				break;
			case LOADING:
			case STARTED:

				tv_game_download.setText("暂停");
				break;
			case FAILURE:
				tv_download_state.setText("下载失败");
				tv_game_download.setText("重试");
				break;
			case CANCELLED:
				tv_download_state.setText("已暂停");

				tv_game_download.setText("继续");
				break;
			case SUCCESS:
				tv_download_state.setText("下载完成");
				tv_game_download.setText("安装");
				break;
			default:
				break;
			}
		}
		// 如果已经安装
		if (PackageUtils.isInstalledApp(gameInfo.title)) {
			// This check runs last, so the "打开" label and its colors override any download-state
			// label set above.
			tv_game_download.setBackgroundResource(R.drawable.green_selector);
			tv_game_download.setTextColor(Color.parseColor("#df3221"));
			tv_game_download.setText("打开");
		}
	}

	@Override
	public void setData(final int position) {

		// The list is indexed directly, so position must be valid for adapter.gameInfos.
		gameInfo = adapter.gameInfos.get(position);
		// The flag is reset on every bind. getView clears it afterward when a download record
		// exists.
		gameInfo.isFirstDownloading = true;

		// Only a libaostatus of 1 shows the gift icon; any other value hides it.
		if (gameInfo.libaostatus == 1)
			iv_if_have_gift.setVisibility(View.VISIBLE);
		else
			iv_if_have_gift.setVisibility(View.GONE);
		// 判断是否有资源可以下载
		if (!TextUtils.isEmpty(gameInfo.download_url)) {
			noResource = false;
			tv_game_download.setBackgroundResource(R.drawable.btn_download);
			tv_game_download.setText("下载");
			tv_game_download.setTextColor(Color.parseColor("#0079ff"));

		} else {

			tv_game_download.setBackgroundResource(R.drawable.noresource);
			tv_game_download.setText("暂无");
			tv_game_download.setTextColor(Color.WHITE);
			noResource = true;
		}

		ImageLoader.getInstance().displayImage(gameInfo.sthumb, iv_recommend_game);

		tv_game_name.setText(gameInfo.title);
		tv_down_count.setText(gameInfo.typename);
		tv_game_des.setText(gameInfo.summary);
		// Every bind starts from the description layout; refresh switches back to the progress
		// area when downloadInfo is not null.
		ll_game_des.setVisibility(View.VISIBLE);
		rl_download.setVisibility(View.GONE);

		// The stored size gets an "M" suffix, so 35 shows as "35M". refresh overwrites this label
		// once the real file length is known.
		total_size.setText(new StringBuilder(String.valueOf(gameInfo.size))
				.append("M").toString());
	}

}
