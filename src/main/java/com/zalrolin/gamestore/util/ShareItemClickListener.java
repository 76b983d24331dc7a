/*
 * Handles a tap in the share grid. For an installed target it starts a SEND intent aimed at that
 * target's activity, with text chosen by the helper's share type; otherwise it shows a
 * not-installed toast. The dialog is dismissed in every case.
 */
package com.zalrolin.gamestore.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.zalrolin.gamestore.bean.LocalShareBean;
import com.zalrolin.gamestore.paths.StoragePaths;

import java.io.File;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final ShareHelper helper;

	ShareItemClickListener(ShareHelper paramShareHelper) {
		this.helper = paramShareHelper;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the adapter built in show(), so position indexes the same six items,
		// in the order they were added.
		LocalShareBean localShareBean = helper.shareAdapter.getItem(position);
		if (localShareBean.isCanShare()) {
			Intent localIntent = new Intent("android.intent.action.SEND");
			localIntent.setComponent(new ComponentName(localShareBean
					.getPackageName(), localShareBean
					.getLauncherActivitysName()));
			String str = null;
			// Types 1 and 3 put gameName and code into the text, and type 2 uses fixed text. Any
			// other type sends null text.
			if (this.helper.shareType == 1)
				str = "我在【星河游戏助手】发现了一款好玩的游戏 (" + this.helper.gameName + ")，一起来玩玩吧！"
						+ this.helper.code;
			else if (this.helper.shareType == 2)
				str = "我在【星河游戏助手】发现了一款很好的手游助手应用 (星河游戏)，一起下载游戏玩吧！";
			else if (this.helper.shareType == 3)
				str = "我在【星河游戏助手】发现了一款礼包(" + this.helper.gameName
						+ ")关注星河微信公众号:xinghe_game,发送数字" + this.helper.code + "领取吧！";
			// The target labelled 朋友圈 gets an image share, with appIcon.png from appDir as the
			// stream and the text under Kdescription. Every other target gets plain text in
			// EXTRA_TEXT.
			if ("朋友圈".equals(localShareBean.getShareName())) {
				File localFile = new File(StoragePaths.appDir + "/appIcon.png");
				localIntent.setType("image/*");
				localIntent.putExtra("Kdescription", str);
				localIntent.putExtra("android.intent.extra.STREAM", Uri
						.fromFile(localFile));
			} else {
				localIntent.setType("text/plain");
				localIntent.putExtra("android.intent.extra.TEXT", str);
				localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// If the target activity cannot be started, the same not-installed toast is shown as
			// for a target whose app is missing.
			try {
				this.helper.context.startActivity(localIntent);
			} catch (ActivityNotFoundException e) {
				// The installed version lacks the share screen named above.
				CommonUtils.showShortToast(this.helper.context, "该应用未安装！");
			}
		} else {
			CommonUtils.showShortToast(this.helper.context, "该应用未安装！");
		}
		this.helper.shareDialog.dismiss();
	}

}
