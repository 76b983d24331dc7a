/*
 * Receives the reply to the settings update check, parses it with Gson into UpdateInfoRes, and
 * returns to SettingsFragment with either an update dialog or an up-to-date dialog.
 */
package com.zalrolin.gamestore.fragment;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.bean.UpdateInfo;
import com.zalrolin.gamestore.bean.UpdateInfoRes;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.ToastUtils;

class VersionCheckCallback extends RequestCallBack<String> {
	final SettingsFragment fragment;

	VersionCheckCallback(SettingsFragment paramSettingsFragment) {
		this.fragment = paramSettingsFragment;
	}

	@Override
	public void onFailure(HttpException paramHttpException,
			String paramString) {
		// The loading dialog is closed on failure as well, and then a toast built from a string
		// resource reports the failure.
		this.fragment.loadingDialog.dismiss();
		ToastUtils.showToast(R.string.check_update_failed);
	}

	@Override
	public void onSuccess(ResponseInfo<String> paramResponseInfo) {
		UpdateInfoRes updateInfoRes = new Gson().fromJson(
				paramResponseInfo.result, UpdateInfoRes.class);
		this.fragment.loadingDialog.dismiss();
		// A result of 1 means a newer version exists. Before the type 2 dialog is shown, any
		// stored apk named from "新的app" plus that version is deleted from the app directory.
		if (1 == updateInfoRes.getResult()) {
			UpdateInfo updateInfo = updateInfoRes.getUpdate();
			CommonUtils.deleteApk("新的app" + updateInfo.getVersion());
			this.fragment.showUpdateDialog(2, updateInfo);
		} else {
			this.fragment.showUpdateDialog(3, null);
		}
	}
}
