/*
 * Builds a list of six share targets from three apps, marks each with whether its app is
 * installed, and shows them in a ShareDialog grid. The share type, game name and code are kept in
 * package-private fields, along with shareAdapter and shareDialog, which exist only after show().
 * ShareItemClickListener reads all of these when a target is tapped.
 */
package com.zalrolin.gamestore.util;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.adapter.LocalShareAdapter;
import com.zalrolin.gamestore.bean.LocalShareBean;
import com.zalrolin.gamestore.install.PackageUtils;
import com.zalrolin.gamestore.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {

	ShareDialog shareDialog;
	LocalShareAdapter shareAdapter;
	/**
	 * Chooses the message text in ShareItemClickListener. Values 1, 2 and 3 each have a text; any
	 * other value leaves the text null.
	 */
	int shareType = -1;
	private AdapterView.OnItemClickListener itemClickListener;
	String gameName;
	String code;
	private List<LocalShareBean> shareItems;
	final Context context;

	public ShareHelper(Context context, int type, String gameName, String code) {
		itemClickListener = new ShareItemClickListener(this);
		this.shareType = type;
		this.gameName = gameName;
		this.code = code;
		// packages holds the three app ids, and launchers holds six activity class names, matched
		// by index to the items added below.
		String[] packages = new String[] { "com.tencent.mm",
				"com.tencent.mobileqq", "com.sina.weibo" };
		String[] launchers = new String[] {
				"com.tencent.mm.ui.tools.ShareToTimeLineUI",
				"com.tencent.mm.ui.tools.ShareImgUI",
				"com.tencent.mobileqq.activity.JumpActivity",
				"com.sina.weibo.composerinde.ComposerDispatchActivity",
				"com.tencent.mm.ui.tools.AddFavoriteUI",
				"com.tencent.mobileqq.activity.qfileJumpActivity" };
		shareItems = new ArrayList<LocalShareBean>();
		this.context = context;
		// Each app is checked once, and every item from that app shares the result, so all of its
		// targets are enabled or disabled together.
		boolean isWeChatInstalled = PackageUtils.isPackageInstalled(context,
				packages[0]);
		boolean isQQInstalled = PackageUtils.isPackageInstalled(context,
				packages[1]);
		boolean isWeiboInstalled = PackageUtils.isPackageInstalled(context,
				packages[2]);
		// 微信朋友圈
		shareItems.add(new LocalShareBean(packages[0], R.drawable.friend,
				launchers[0], "朋友圈", isWeChatInstalled));
		// 微信朋友
		shareItems.add(new LocalShareBean(packages[0], R.drawable.wx_friend,
				launchers[1], "微信好友", isWeChatInstalled));
		// QQ朋友
		shareItems.add(new LocalShareBean(packages[1], R.drawable.qq_friend,
				launchers[2], "QQ好友", isQQInstalled));
		// 新浪微博
		shareItems.add(new LocalShareBean(packages[2], R.drawable.sina,
				launchers[3], "新浪微博", isWeiboInstalled));
		// 微信收藏
		shareItems.add(new LocalShareBean(packages[0], R.drawable.favorite,
				launchers[4], "微信收藏", isWeChatInstalled));
		// QQ电脑
		shareItems.add(new LocalShareBean(packages[1], R.drawable.qq_computer,
				launchers[5], "我的电脑", isQQInstalled));
	}

	/**
	 * Creates a new dialog and adapter on each call, so the click listener reads the ones from the
	 * latest show().
	 */
	public void show() {
		shareDialog = new ShareDialog(context);
		GridView gridView = shareDialog.getGridView();
		shareAdapter = new LocalShareAdapter(context);
		shareAdapter.setSoftwareList(shareItems);
		gridView.setAdapter(shareAdapter);
		gridView.setOnItemClickListener(itemClickListener);
		shareDialog.show();
	}

}
