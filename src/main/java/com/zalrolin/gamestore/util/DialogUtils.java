/*
 * Builds dialogs from shared layouts: a plain loading dialog, and a mobile-data warning whose
 * buttons either cancel the dialog or resume a download through ResumeDownloadListener.
 */
package com.zalrolin.gamestore.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.download.DownloadInfo;
import com.zalrolin.gamestore.download.DownloadManager;

public class DialogUtils {

	/**
	 * Builder.show() creates and shows the dialog in one step. The window content is then replaced
	 * with alert_loading, and the Dialog is returned so the caller can dismiss it later.
	 */
	public static Dialog showLoadingDialog(Context context) {
		AlertDialog dialog = new AlertDialog.Builder(context).show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.alert_loading);
		return dialog;
	}

	/**
	 * adapter may be null, because ResumeDownloadListener only refreshes it when one is given. The
	 * download resumes only if the user taps the confirm button.
	 */
	public static void showMobileDataWarning(Context context,
			final DownloadInfo info, final DownloadManager manager,
			final BaseAdapter adapter) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		final AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.alert_confirm);
		TextView msgTextView = (TextView) window
				.findViewById(R.id.alert_confirm_msg);
		Button negativeButton = (Button) window
				.findViewById(R.id.alert_cancel_btn);
		Button positiveButton = (Button) window
				.findViewById(R.id.alert_confirm_btn);

		msgTextView.setText("检测到当前使用移动网络,为了避免产生流量费用建议切换至WIFI网络下载!");
		negativeButton.setText("取消");
		positiveButton.setText("继续下载");
		negativeButton.setOnClickListener(new CancelDialogListener(alertDialog));
		positiveButton.setOnClickListener(new ResumeDownloadListener(manager,
				info, adapter, alertDialog));
	}

}
