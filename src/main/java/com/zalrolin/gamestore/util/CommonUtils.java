/*
 * Static helpers used across the app: directory sizing, string lookup through the application
 * instance, starting activities, toasts, copying an asset to a file, the clipboard, network type
 * checks, and building, deleting and testing apk paths under StoragePaths.appDir. None of them
 * keep state.
 */
package com.zalrolin.gamestore.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.paths.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Description 通用工具类
 */
public class CommonUtils {

	/**
	 * Sums file lengths recursively. Null, a non-directory or an unlistable directory gives 0.
	 * Each subdirectory adds its own length() plus its contents, so a folder holding one 1000-byte
	 * file adds 1000 plus the folder's reported length.
	 */
	public static long getDirectorySize(File paramFile) {
		long size = 0;
		if ((paramFile == null) || (!paramFile.isDirectory()))
			return size;
		File[] arrayOfFile = paramFile.listFiles();
		if (arrayOfFile == null)
			return size;
		int count = arrayOfFile.length;
		for (int index = 0;; index++) {
			if (index >= count)
				break;
			File localFile = arrayOfFile[index];
			if (localFile.isFile())
				size += localFile.length();
			else if (localFile.isDirectory())
				size = size + localFile.length() + getDirectorySize(localFile);
		}
		return size;
	}

	public static String getString(int paramInt) {
		return AppContext.getInstance().getString(paramInt);
	}

	public static void startActivity(Context context,
			Class<? extends Activity> paramClass) {
		Intent localIntent = new Intent(context, paramClass);
		context.startActivity(localIntent);
	}

	public static void showShortToast(Context context, String paramString) {
		Toast.makeText(context, paramString, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Copies the asset through a 1024-byte buffer until read returns -1. An IOException is printed
	 * and not rethrown, so the caller cannot tell whether the copy finished.
	 */
	public static void copyAsset(Context context, String assetName,
			String destPath) {
		AssetManager localAssetManager = context.getAssets();
		byte[] arrayOfByte = new byte[1024];
		try {
			InputStream localInputStream = localAssetManager.open(assetName);

			FileOutputStream localFileOutputStream = new FileOutputStream(
					new File(destPath));

			while (true) {
				int count = localInputStream.read(arrayOfByte);
				if (count == -1) {
					localInputStream.close();
					localFileOutputStream.close();
					return;
				}
				localFileOutputStream.write(arrayOfByte, 0, count);
			}
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		}
	}

	/**
	 * The text is trimmed before it goes on the clipboard.
	 */
	public static void copyToClipboard(String paramString, Context context) {
		((ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE))
				.setText(paramString.trim());
	}

	/**
	 * True only when there is an active network whose type is mobile or Wi-Fi. Other types, such
	 * as ethernet, give false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean bool = false;
		ConnectivityManager localConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo localNetworkInfo = localConnectivityManager
				.getActiveNetworkInfo();
		if (localNetworkInfo == null)
			return bool;
		switch (localNetworkInfo.getType()) {
		case ConnectivityManager.TYPE_MOBILE:
		case ConnectivityManager.TYPE_WIFI:
			bool = true;
			break;
		default:
			break;
		}
		return bool;
	}

	/**
	 * Only the suffix is checked, and the check is case-sensitive; null gives false.
	 */
	public static boolean isApkFile(String paramString) {
		boolean bool = false;
		if (paramString != null)
			bool = paramString.endsWith(".apk");
		return bool;
	}

	/**
	 * For the name "game" this returns appDir + "/game.apk", the same file name that deleteApk
	 * looks for.
	 */
	public static String getApkPath(String paramString) {
		return StoragePaths.appDir + "/" + paramString + ".apk";
	}

	public static boolean isMobileNetwork(Context context) {
		boolean bool = false;
		NetworkInfo localNetworkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (localNetworkInfo == null)
			return bool;
		if (localNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
			bool = true;
		return bool;
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo localNetworkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return localNetworkInfo != null
				&& localNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Deletes appDir/<name>.apk when both the directory and the file exist. The result of delete
	 * is ignored.
	 */
	public static void deleteApk(String paramString) {
		File localFile1 = new File(StoragePaths.appDir);
		if ((localFile1.exists()) && (localFile1.isDirectory())) {
			File localFile2 = new File(localFile1, paramString + ".apk");
			if (localFile2.exists())
				localFile2.delete();
		}
	}

	public static boolean fileExists(String paramString) {
		return new File(paramString).exists();
	}

}
