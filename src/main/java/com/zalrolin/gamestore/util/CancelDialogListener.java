/*
 * Click listener that only cancels the dialog it was built with. DialogUtils uses it for the
 * negative button of the mobile-data warning.
 */
package com.zalrolin.gamestore.util;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {

	private final AlertDialog dialog;

	CancelDialogListener(AlertDialog alertDialog) {
		this.dialog = alertDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
