/*
 * Owns the process-wide DownloadManager, which getDownloadManager creates lazily whether or not
 * the service is running, and runs the app's self-update download. updateApp posts a progress
 * notification and removes any earlier record for the same url. It then starts a download whose
 * callback updates that notification and installs the apk on success. Binding returns null, and
 * onCreate only makes sure the manager exists.
 */
package com.zalrolin.gamestore.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.activity.DownloadListActivityUpdate;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.util.CommonUtils;

import java.io.File;

/**
 * 下载服务：持有唯一的DownloadManager，并负责应用更新的下载
 */
public class DownloadService extends Service {

	/** 更新通知的id */
	public static final int UPDATE_NOTIFY_ID = 1001;

	private static DownloadManager downloadManager;

	/** 取得下载管理类，服务未启动时也可用 */
	public static synchronized DownloadManager getDownloadManager(Context context) {
		// The manager is tied to the application context: a call with a different one builds a new
		// manager, which reloads records from the database. synchronized stops two threads from
		// creating two managers at once.
		Context appContext = context.getApplicationContext();
		if (downloadManager == null || downloadManager.context != appContext) {
			downloadManager = new DownloadManager(appContext);
		}
		return downloadManager;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		getDownloadManager(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** 下载新版本，通知栏显示进度，完成后安装 */
	public static void updateApp(String url, String version) {
		AppContext app = AppContext.getInstance();
		final String target = CommonUtils.getApkPath("新的app" + version);
		final NotificationManager manager = (NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Tapping the notification opens the download list with a fromNoti extra. NEW_TASK is set
		// because the activity is started from the application context rather than an activity.
		Intent intent = new Intent(app, DownloadListActivityUpdate.class);
		intent.putExtra("fromNoti", "fromNoti");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT lets a later call with request code 0 replace this intent's extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(app, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(app)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle("应用更新")
				.setContentText("正在下载新版本" + version)
				.setTicker("开始下载新版本")
				.setContentIntent(pendingIntent)
				.setProgress(100, 0, false);
		// The notification appears at 0% before any database or network work, under an id that
		// later progress updates reuse.
		manager.notify(UPDATE_NOTIFY_ID, builder.build());
		DownloadManager downloadManager = getDownloadManager(app);
		try {
			// 同一地址上次的记录一并删除，文件已由调用者删除
			DownloadInfo old = downloadManager.getDownloadInfo(url);
			if (old != null) {
				downloadManager.removeDownload(old);
			}
			// autoResume and autoRename are false, so the apk is fetched from the start straight
			// to the target path.
			downloadManager.addNewDownload(null, url, "六块返", target, false, false,
					new DownloadRequestCallBack() {
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					super.onLoading(total, current, isUploading);
					// The percent is current*100/total, so 3,000,000 of 12,000,000 bytes gives 25.
					// Checking total > 0 avoids dividing by zero before the size is known.
					if (total > 0) {
						builder.setProgress(100, (int) (current * 100 / total), false);
						manager.notify(UPDATE_NOTIFY_ID, builder.build());
					}
				}

				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					super.onSuccess(responseInfo);
					// Max 0 hides the bar, and auto-cancel lets a tap dismiss the finished
					// notification.
					builder.setProgress(0, 0, false).setContentText("下载完成").setAutoCancel(true);
					manager.notify(UPDATE_NOTIFY_ID, builder.build());
					AppContext.installApk(target);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					super.onFailure(error, msg);
					builder.setProgress(0, 0, false).setContentText("下载失败").setAutoCancel(true);
					manager.notify(UPDATE_NOTIFY_ID, builder.build());
				}
			});
		} catch (DbException e) {
			// A database error stops the update after the notification is already shown; it is
			// only logged.
			LogUtils.e(e.getMessage(), e);
		}
	}
}
