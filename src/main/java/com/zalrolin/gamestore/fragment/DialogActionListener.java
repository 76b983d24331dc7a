/*
 * Runs the confirm button of the dialog built by SettingsFragment.showUpdateDialog, picking its
 * action from the type code that dialog was built with. Type 3 hides that button, so only types 1
 * and 2 do anything.
 */
package com.zalrolin.gamestore.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrolin.gamestore.bean.UpdateInfo;
import com.zalrolin.gamestore.download.DownloadService;
import com.zalrolin.gamestore.util.CommonUtils;

class DialogActionListener implements View.OnClickListener {
	final SettingsFragment fragment;

	private final int actionType;
	private final AlertDialog dialog;
	private final UpdateInfo info;

	DialogActionListener(SettingsFragment paramSettingsFragment, int type,
			AlertDialog paramAlertDialog, UpdateInfo paramUpdateInfo) {
		this.fragment = paramSettingsFragment;
		this.actionType = type;
		this.dialog = paramAlertDialog;
		this.info = paramUpdateInfo;
	}

	@Override
	public void onClick(View paramView) {
		switch (actionType) {
		case 1:
			ImageLoader.getInstance().clearDiskCache();
			CommonUtils.showShortToast(this.fragment.getActivity(), "缓存已清除!");
			this.fragment.cacheSizeText.setText("0M");
			// Setting this flag stops onCreateView from measuring the cache again, so the "0M"
			// label stays when the view is shown again.
			this.fragment.cacheCleared = true;
			this.dialog.dismiss();
			break;
		case 2:
			DownloadService.updateApp(this.info.getUrl(),
					this.info.getVersion());
			this.dialog.dismiss();
			break;
		default:
			break;
		}
	}
}
