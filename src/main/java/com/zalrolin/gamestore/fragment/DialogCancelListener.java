/*
 * Runs the negative button of the settings dialogs: it cancels the dialog and, when the update
 * info marks the update as forced, also finishes the hosting activity.
 */
package com.zalrolin.gamestore.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.zalrolin.gamestore.bean.UpdateInfo;

class DialogCancelListener implements View.OnClickListener {
	final SettingsFragment fragment;
	private final UpdateInfo info;
	private final AlertDialog dialog;
	
	DialogCancelListener(SettingsFragment paramSettingsFragment,
			AlertDialog paramAlertDialog, UpdateInfo paramUpdateInfo) {
		this.fragment = paramSettingsFragment;
		this.dialog = paramAlertDialog;
		this.info = paramUpdateInfo;
	}

	@Override
	public void onClick(View paramView) {
		this.dialog.cancel();
		// info is null for the cache and up-to-date dialogs, so for those the button is only a
		// cancel.
		if (info != null && 1 == this.info.getV_status()) {
			this.fragment.getActivity().finish();
		}
	}
}
