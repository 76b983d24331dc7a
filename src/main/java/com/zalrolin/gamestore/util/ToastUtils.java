/*
 * Builds toasts on the application context with the custom toast_layout. They show for the short
 * duration at the top centre, offset by DensityUtils.dip2px(60).
 */
package com.zalrolin.gamestore.util;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.app.AppContext;

public class ToastUtils {

	public static Toast makeToast(String message) {
		AppContext appContext = AppContext.getInstance();
		Toast toast = new Toast(appContext);
		View toastView = View.inflate(appContext, R.layout.toast_layout, null);
		TextView messageText = (TextView) toastView.findViewById(R.id.tost);
		messageText.setText(message);
		toast.setView(toastView);

		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
				DensityUtils.dip2px(appContext, 60));
		return toast;
	}

	/**
	 * Looks up resId through CommonUtils.getString, so the application instance must already
	 * exist.
	 */
	public static void showToast(int resId) {
		String msg = CommonUtils.getString(resId);
		Toast toast = makeToast(msg);
		toast.show();
	}

}
