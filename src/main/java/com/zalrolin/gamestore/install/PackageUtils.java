/*
 * Static helpers around PackageManager that look up app labels, list installed non-system apps,
 * launch an app by package name, and check install state and version. getAppName, getUserAppMap
 * and getVersionCode take their context from AppContext.getInstance(), so they need
 * AppContext.onCreate to have stored the instance first. launchApp and isPackageInstalled take a
 * Context argument instead. isInstalledApp does not query the system but looks in the
 * AppContext.installApps map that getUserAppMap produced.
 */
package com.zalrolin.gamestore.install;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zalrolin.gamestore.app.AppContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageUtils {
	
	/**
	 * 根据包名获取应用名称
	 * @param packname
	 * @return
	 */
	public static String getAppName(String packname) {
	    Context context = AppContext.getInstance();
	    PackageManager pm = context.getPackageManager();
	    try {
	        // Returns null, after printing the stack trace, when the package is not installed.
	        PackageInfo pinfo = pm.getPackageInfo(packname, PackageManager.GET_ACTIVITIES);
	        return pinfo.applicationInfo.loadLabel(pm).toString();
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	        return null;
	    }

	}
	
	/**
	 * 返回已安装的非系统应用，键为应用名，值为包名
	 * @return
	 */
	public static Map<String, String> getUserAppMap() {
		Context context = AppContext.getInstance();
	    PackageManager pm = context.getPackageManager();
	    // Flag 0 asks for basic package data only.
	    List<PackageInfo> infos = pm.getInstalledPackages(0);
	    Map<String, String> map = new HashMap<String, String>();
	    /*
	     * 保存app的为Map:
	     * key为app名；
	     * value为包名
	     */
	    for (PackageInfo packageInfo : infos) {
	        String packname = packageInfo.packageName;
	        ApplicationInfo appInfo = packageInfo.applicationInfo;
	        String name = appInfo.loadLabel(pm).toString();
	        // Keeps only apps without the FLAG_SYSTEM bit, so a preinstalled system app is
	        // skipped. Because the label is the key, two apps with the same label leave only the
	        // one visited last.
	        if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
	            map.put(name, packname);
	        }
	    }
	    // Drops the entry keyed by this one fixed label, whatever package it maps to, so that
	    // label never appears in the result.
	    map.remove("铁骨手游助手");
	    return map;
	}
	
	/**
	 * 启动指定包名的应用
	 * @param context
	 * @param packageName
	 */
	public static void launchApp(Context context,String packageName) {
        try {               
            // getLaunchIntentForPackage returns null for a package that is not installed or has no
            // launcher activity. The NullPointerException from the next line is then caught below,
            // so nothing starts and no error reaches the caller.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * 判断某一个包名是否安装
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// Only whether the lookup succeeds matters; NameNotFoundException means the package is
			// not installed.
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * 根据应用名判断是否安装
	 * 
	 * @param appName
	 * @return
	 */
	public static boolean isInstalledApp(String appName){
		// Checks by app label, which is the map's key, not by package name. The map reflects
		// installs as built at startup and pruned by removeAppInfo, and the result is false while
		// the map is null.
		if(AppContext.installApps != null&&AppContext.installApps.containsKey(appName)){
			return true;
		}
		return false;
	}
	
	/**
	 * 根据包名返回应用的版本
	 * 
	 * @param packageName
	 * @return
	 */
	public static String getVersionCode(String packageName) {
		PackageManager manager;
		PackageInfo info = null;
		manager = AppContext.getInstance().getPackageManager();
		// Stays 0 when the lookup throws, so an unknown package yields "0", while an installed app
		// with versionCode 12 yields "12".
		int versionCode=0;
		try {
			info = manager.getPackageInfo(packageName, 0);
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode+"";
	}

	
}
