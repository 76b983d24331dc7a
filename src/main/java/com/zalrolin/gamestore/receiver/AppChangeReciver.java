/*
 * Keeps AppContext's record of installed apps in step with package install and uninstall
 * broadcasts. On an install it maps the app name from PackageUtils.getAppName to the package name
 * in AppContext.installApps, stores that name in lastInstalledKey and tells DataChanger listeners
 * to refresh. On an uninstall it passes the package name to AppContext.removeAppInfo.
 */
package com.zalrolin.gamestore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.download.DataChanger;
import com.zalrolin.gamestore.install.PackageUtils;
import com.zalrolin.gamestore.util.LogUtils2;

public class AppChangeReciver extends BroadcastReceiver {
	/**
	 * Null until the first install broadcast arrives, then holds the app name of the most recent
	 * install.
	 */
	public static String lastInstalledKey=null;
	@Override
	public void onReceive(Context context, android.content.Intent intent) {
		LogUtils2.log("AppChangeReciver",intent.getAction());
		if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
			//一个新应用包已经安装在设备上，数据包括包名（监听所有的apk）。
			LogUtils2.log("AppChangeReciver", "全名"+intent.getDataString());
			// 去掉 "package:" 前缀
			String packageName = intent.getDataString().substring(8);
		
			// 应用包的名称
			//初始化AppContext.installApps，这里只是加了新安装的应用。
			String key = PackageUtils.getAppName(packageName);
			// If the map has not been built yet, the new app is not recorded here, but
			// lastInstalledKey and the refresh below still run.
			if(AppContext.installApps!=null){
				AppContext.installApps.put(key, packageName);
			}
			LogUtils2.log("AppChangeReciver", "安装了" + packageName);
			lastInstalledKey=key;
			LogUtils2.log("AppChangeReciver", "安装了" + lastInstalledKey);
			// Runs after the map update, so listeners that check installed state already see the
			// new entry.
			DataChanger.getInstance().notifyDownloadDataChange();
		}
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			//一个已存在的应用程序包已经从设备上移除，包括包名
			String packageName = intent.getDataString().substring(8);
			AppContext.removeAppInfo(packageName);
			LogUtils2.log("AppChangeReciver", "卸载了" + packageName);
		}
	}
}
