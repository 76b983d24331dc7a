/*
 * Shows the settings screen: the layout is inflated once, five rows use this fragment as their
 * click listener, and the version name and image cache size are displayed. The cache row opens a
 * confirm dialog. The update row shows a loading dialog and posts the current version code through
 * the shared xUtils HttpUtils; VersionCheckCallback turns the reply into an update dialog or an
 * up-to-date dialog. The dialog buttons are handled by DialogCancelListener and
 * DialogActionListener, which share the package-private fields here. Umeng analytics gets the page
 * start and end.
 */
package com.zalrolin.gamestore.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.activity.AboutUsActivity;
import com.zalrolin.gamestore.activity.DownloadListActivityUpdate;
import com.zalrolin.gamestore.activity.MyGiftActivity;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.bean.UpdateInfo;
import com.zalrolin.gamestore.install.PackageUtils;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.LogUtils2;
import com.umeng.analytics.MobclickAgent;

public class SettingsFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	private RelativeLayout cacheLayout, updateLayout, aboutLayout,
			downloadLayout;
	private RelativeLayout giftLayout;
	private TextView versionText;

	/**
	 * Package-private so DialogActionListener can set it to "0M" after the cache is cleared.
	 */
	TextView cacheSizeText;

	/**
	 * Assigned by showLoadingDialog before each version request. VersionCheckCallback dismisses it
	 * on success and on failure.
	 */
	AlertDialog loadingDialog;

	/**
	 * Once true, onCreateView stops measuring the cache directory.
	 */
	boolean cacheCleared;

	private RequestCallBack<String> versionCallback = new VersionCheckCallback(
			this);

	/**
	 * Builds a confirm dialog from alert_confirm for one of three cases: 1 asks whether to clear
	 * the cache, 2 announces a new version from info, and 3 says the app is up to date and hides
	 * the confirm button. info must be non-null for type 2.
	 */
	void showUpdateDialog(final int type, final UpdateInfo info) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				getActivity());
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
		switch (type) {
		case 1:
			msgTextView.setText("是否清除缓存?");
			negativeButton.setText("取消");
			positiveButton.setText("清除");
			break;
		case 2:
			final int forceUpdate = info.getV_status();
			msgTextView.setText("发现一个新版本V" + info.getContent() + ",请及时更新!");
			// A v_status of 0 lets the user put the update off. Any other value makes the dialog
			// non-cancellable, so the back key and outside taps cannot close it, and only exit or
			// update remain.
			if (forceUpdate == 0) {
				// 不强制更新
				negativeButton.setText("以后再说");

				positiveButton.setText("立即更新");
			} else {
				alertDialog.setCancelable(false);
				// 强制更新
				negativeButton.setText("退出");
				positiveButton.setText("立即更新");
			}

			break;
		case 3:
			msgTextView.setText("已是最新版本,无需更新!");
			negativeButton.setText("取消");
			positiveButton.setVisibility(View.GONE);
			break;
		}
		// Both listeners get the same type, dialog and info, so the action taken on click matches
		// the text set above.
		negativeButton.setOnClickListener(new DialogCancelListener(this,
				alertDialog, info));
		positiveButton.setOnClickListener(new DialogActionListener(this, type,
				alertDialog, info));
	}

	/**
	 * Replaces loadingDialog with a new alert_loading dialog and sets its text from a type of 1 to
	 * 6. This class only passes 5; any other value keeps the layout's own text.
	 */
	private void showLoadingDialog(Context context, int type) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		loadingDialog = dialogBuilder.create();
		loadingDialog.show();
		Window window = loadingDialog.getWindow();
		window.setContentView(R.layout.alert_loading);
		TextView textView = (TextView) window.findViewById(R.id.textView1);
		if (type == 1) {
			textView.setText("正在登录...");
		} else if (type == 2) {
			textView.setText("正在注册...");
		} else if (type == 3) {
			textView.setText("正在修改密码...");
		} else if (type == 4) {
			textView.setText("正在上传头像...");
		} else if (type == 5) {
			textView.setText("正在检查更新...");
		} else if (type == 6) {
			textView.setText("数据加载中...");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settings_download:
			// 下载管理
			CommonUtils.startActivity(getActivity(),
					DownloadListActivityUpdate.class);
			break;
		case R.id.settings_gift:
			// 我的礼包
			CommonUtils.startActivity(getActivity(), MyGiftActivity.class);
			break;
		case R.id.settings_cache:
			// 清除缓存
			showUpdateDialog(1, null);
			break;
		case R.id.settings_about:
			// 关于我们
			CommonUtils.startActivity(getActivity(), AboutUsActivity.class);
			break;
		case R.id.settings_update:
			// 版本更新
			showLoadingDialog(getActivity(), 5);
			// The installed package's version code is sent as the "version" body parameter, and
			// the reply goes to versionCallback.
			String currVersion = PackageUtils.getVersionCode(getActivity()
					.getPackageName());
			LogUtils2.log("SetFragment", "当前版本" + currVersion);
			RequestParams params = new RequestParams();
			params.addBodyParameter("version", currVersion);
			AppContext.getHttpUtils().send(HttpMethod.POST,
					"http://www.gamestore.example/index.php?m=app&c=index&a=version",
					params, versionCallback);
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across onCreateView calls, so inflation and listener setup happen once
		// per fragment instance.
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.fragment_settings, container, false);
			cacheLayout = (RelativeLayout) rootView
					.findViewById(R.id.settings_cache);
			updateLayout = (RelativeLayout) rootView
					.findViewById(R.id.settings_update);
			aboutLayout = (RelativeLayout) rootView
					.findViewById(R.id.settings_about);
			downloadLayout = (RelativeLayout) rootView
					.findViewById(R.id.settings_download);
			giftLayout = (RelativeLayout) rootView
					.findViewById(R.id.settings_gift);
			cacheSizeText = (TextView) rootView.findViewById(R.id.cacheSize);
			versionText = (TextView) rootView
					.findViewById(R.id.settings_versionName);

			cacheLayout.setOnClickListener(this);
			updateLayout.setOnClickListener(this);
			aboutLayout.setOnClickListener(this);
			downloadLayout.setOnClickListener(this);
			giftLayout.setOnClickListener(this);
			String versionName = CommonUtils.getString(R.string.version_name);
			versionText.setText("V " + versionName + " ");
		}
		// Sums the image loader's imageloaderCache directory, and Formatter turns the byte count
		// into a readable size for the current locale.
		if (!cacheCleared) {
			// 计算缓存大小,并设置
			Long cacheSize = CommonUtils.getDirectorySize(StorageUtils
					.getOwnCacheDirectory(getActivity(), "imageloaderCache"));
			String formatFileSize = Formatter.formatFileSize(getActivity(),
					cacheSize);
			cacheSizeText.setText(formatFileSize);
		}
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SetFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SetFragment");
	}
}
