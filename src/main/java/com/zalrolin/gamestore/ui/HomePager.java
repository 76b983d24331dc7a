/*
 * Builds the store's home page: a header holding a rolling banner, a gift list and a hot-game
 * grid, placed above a pull-to-refresh list of recommended games. Building the pager inflates the
 * layout and at once sends four POST requests. Each success fills its section and sends a message
 * to the handler, which counts successes in requestOk and, on the fourth, closes the loading
 * dialog and sends the version check. If any of the four fails, the count resets and the reload
 * panel appears; its button repeats loadingData. Pulling from the list's end fetches further
 * recommend pages, and clicks open the detail activity or switch tabs through the listener.
 */
package com.zalrolin.gamestore.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.activity.GameDetailActivity;
import com.zalrolin.gamestore.adapter.HotGameAdapter;
import com.zalrolin.gamestore.adapter.RecommendGameAdapter;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.bean.ArlBean;
import com.zalrolin.gamestore.bean.ArlBeanResInfo;
import com.zalrolin.gamestore.bean.GameInfo;
import com.zalrolin.gamestore.bean.GameResInfo;
import com.zalrolin.gamestore.bean.GiftInfo;
import com.zalrolin.gamestore.bean.GiftResInfo;
import com.zalrolin.gamestore.bean.UpdateInfo;
import com.zalrolin.gamestore.bean.UpdateInfoRes;
import com.zalrolin.gamestore.download.DownloadService;
import com.zalrolin.gamestore.install.PackageUtils;
import com.zalrolin.gamestore.interf.FragmentChangeListener;
import com.zalrolin.gamestore.pulllistview.OnRefreshListener;
import com.zalrolin.gamestore.pulllistview.PullToRefreshBase;
import com.zalrolin.gamestore.pulllistview.PullToRefreshBase.Mode;
import com.zalrolin.gamestore.pulllistview.PullToRefreshListView;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.DialogUtils;
import com.zalrolin.gamestore.util.LogUtils2;
import com.zalrolin.gamestore.util.ToastUtils;
import com.zalrolin.gamestore.widget.AutoRollLayout;
import com.zalrolin.gamestore.widget.MyGridView;
import com.zalrolin.gamestore.widget.MyLineaLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HomePager extends BasePager implements OnClickListener,
		OnItemClickListener, OnRefreshListener<ListView> {
	/**
	 * Handles the first getTgList request: it builds a new recommend adapter from the returned
	 * list, and moreCallBack later adds pages to that adapter.
	 */
	private RequestCallBack<String> reCommendCallBack = new RequestCallBack<String>() {

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			// All four initial callbacks fail this same way, resetting the count so the update
			// check waits for a fresh loadingData round to collect four successes.
			requestOk = 0;
			loadingDlg.dismiss();
			showReLoading();
		}

		@Override
		public void onSuccess(ResponseInfo<String> resInfo) {
			Gson gson = new Gson();
			GameResInfo gameResInfo = gson.fromJson(resInfo.result,
					GameResInfo.class);
			List<GameInfo> list = gameResInfo.list;
			game_recommend.setText(CommonUtils.getString(R.string.recommend));
			header_rec_more.setVisibility(View.VISIBLE);
			recommendGameAdapter = new RecommendGameAdapter(
					activity, list);
			lv_game_recommend.setAdapter(recommendGameAdapter);
			handler.sendEmptyMessage(3);
		}
	};
	/**
	 * Number of initial requests that have succeeded in the current round; the handler compares it
	 * to 4.
	 */
	int requestOk = 0;
	// Once all four home requests have succeeded, check for an app update
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The message's what value (0 to 3) is ignored and only the count matters, so the four
			// requests may succeed in any order.
			requestOk++;
			// Example: slide, gift, hot and recommend arrive in any order, so the count goes 1, 2,
			// 3, 4; only the fourth closes the dialog and sends the version request.
			if (requestOk == 4) {
				loadingDlg.dismiss();

				// The app's own version code is sent as "version"; the reply's result field
				// decides whether checkUpdateCallBack shows the dialog.
				String version = PackageUtils.getVersionCode(activity
						.getPackageName());

				RequestParams params = new RequestParams();
				params.addBodyParameter("version", version);
				AppContext
						.getHttpUtils()
						.send(HttpMethod.POST,
								"http://www.appserver.example/index.php?m=app&c=index&a=version",
								params, checkUpdateCallBack);
			}
		}
	};
	TextView title_game_gift;
	TextView footer_gift_more;
	TextView hot_game;
	TextView header_hot_more;
	TextView game_recommend;
	TextView header_rec_more;
	RecommendGameAdapter recommendGameAdapter;
	HotGameAdapter hotGameAdapter;
	Dialog loadingDlg;
	AutoRollLayout autoRollLayout;
	List<ArlBean> items;
	PullToRefreshListView lv_game_recommend;
	MyLineaLayout lv_game_gift;
	MyGridView gv_hot_game;
	public static final String TAG = "HomePager";
	private View fragment_home;
	private FragmentChangeListener fragmentChangeListener;
	private LinearLayout bg_loading;
	/**
	 * Last recommend page requested. The first getTgList sends no page and counts as page 1, so
	 * the first pull asks for page 2; pageSum is the count sent with each further page.
	 */
	private int page = 1;
	private String pageSum = "5";

	/**
	 * Inflating here also starts loadingData, so the four requests are already in flight when the
	 * constructor returns.
	 */
	public HomePager(Activity concext, FragmentChangeListener listener) {
		super(concext);
		this.fragmentChangeListener = listener;

		LayoutInflater inflater = LayoutInflater.from(concext);
		initView(inflater);
	}

	/**
	 * Does nothing without a listener; the "more" links pass 1 for gifts and 2 for hot or
	 * recommended games.
	 */
	final void changeFragment(int pos) {
		if (fragmentChangeListener != null) {
			fragmentChangeListener.change(pos);
		}
	}

	final void closeReloading() {
		if (bg_loading != null) {
			bg_loading.setVisibility(View.GONE);
		}
	}

	private void initView(LayoutInflater inflater) {
		// Stops a second call from inflating again or sending the requests twice.
		if (fragment_home == null) {
			fragment_home = inflater.inflate(R.layout.fragment_home, null);
			loadindAgain(fragment_home);
			lv_game_recommend = (PullToRefreshListView) fragment_home
					.findViewById(R.id.lv_game_recomment);
			// Only a pull at the bottom triggers onRefresh, which loads the next page instead of
			// reloading.
			lv_game_recommend.setMode(Mode.PULL_FROM_END);

			View header = inflater.inflate(R.layout.home_header, null);
			lv_game_gift = (MyLineaLayout) header
					.findViewById(R.id.ll_myLinearLayout);
			title_game_gift = (TextView) header
					.findViewById(R.id.title_game_gift);
			footer_gift_more = (TextView) header
					.findViewById(R.id.footer_gift_more);
			autoRollLayout = (AutoRollLayout) header
					.findViewById(R.id.autoRollLayout);
			hot_game = (TextView) header.findViewById(R.id.hot_game);
			header_hot_more = (TextView) header
					.findViewById(R.id.header_hot_more);
			game_recommend = (TextView) header
					.findViewById(R.id.game_recommend);
			header_rec_more = (TextView) header
					.findViewById(R.id.header_rec_more);
			gv_hot_game = (MyGridView) header.findViewById(R.id.gv_hot_game);

			autoRollLayout.setAllowAutoRoll(true);
			autoRollLayout.setOnClickListener(this);
			lv_game_recommend.setOnItemClickListener(this);
			gv_hot_game.setOnItemClickListener(this);
			lv_game_recommend.setOnRefreshListener(this);

			// The "more" links stay hidden until their section's data arrives; each success
			// callback makes its own link visible.
			footer_gift_more.setVisibility(View.INVISIBLE);
			header_hot_more.setVisibility(View.INVISIBLE);
			header_rec_more.setVisibility(View.INVISIBLE);

			footer_gift_more.setOnClickListener(more);
			header_hot_more.setOnClickListener(more);
			header_rec_more.setOnClickListener(more);

			header.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			ListView refreshableView = lv_game_recommend.getRefreshableView();
			// The header is added as a non-selectable list header, so recommend rows do not start
			// at position 0; onItemClick compensates for this.
			refreshableView.addHeaderView(header, null, false);

			loadingData();
		}
	}

	/**
	 * Binds the reload panel and its retry button. The panel is shown at once when there is no
	 * network, but loadingData still runs afterwards.
	 */
	private void loadindAgain(View fragment_home) {
		bg_loading = (LinearLayout) fragment_home
				.findViewById(R.id.bg_loadingfailed);
		Button bt_reLoading = (Button) fragment_home
				.findViewById(R.id.bt_reLoading);
		if (!CommonUtils.isNetworkAvailable(activity)) {
			bg_loading.setVisibility(View.VISIBLE);
		}
		bt_reLoading.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				loadingData();
			}
		});
	}

	RequestCallBack<String> checkUpdateCallBack = new RequestCallBack<String>() {

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			ToastUtils.showToast(R.string.loadingfailed3);
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Gson gson = new Gson();
			UpdateInfoRes updateInfoRes = gson.fromJson(responseInfo.result,
					UpdateInfoRes.class);
			// Only a result of 1 counts as an update being available; any other value does
			// nothing.
			if (1 == updateInfoRes.getResult()) {
				UpdateInfo update = updateInfoRes.getUpdate();
				CommonUtils.deleteApk("新的app" + update.getVersion());
				showUpdateDialog(update);
			}
		}
	};

	final void showUpdateDialog(final UpdateInfo info) {

		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		// Back is consumed, so only the two buttons can close the dialog.
		dialog.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					return true;
				}
				return false;
			}

		});
		// The dialog is shown before its window content is replaced with the custom layout; the
		// views are looked up only after that.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_update);
		TextView up_title = (TextView) window.findViewById(R.id.up_title);
		Button up_later = (Button) window.findViewById(R.id.up_later);
		Button up_now = (Button) window.findViewById(R.id.up_now);
		int v_status = info.getV_status();

		up_title.setText("发现一个新版本V" + info.getContent() + ",请及时更新!");
		// A v_status of 0 allows skipping. Any other value forces the update: touching outside
		// does nothing and the other button exits.
		if (v_status == 0) {// 非强制升级
			up_later.setText("以后再说");
			up_now.setText("立即更新");
		} else {
			dialog.setCanceledOnTouchOutside(false);
			up_later.setText("退出");
			up_now.setText("立即更新");
		}

		up_later.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.cancel();
				// For a forced update, declining finishes the hosting activity after cancelling
				// the dialog.
				if (info != null && 1 == info.getV_status()) {
					activity.finish();
				}
			}
		});
		up_now.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 下载更新
				DownloadService.updateApp(info.getUrl(), info.getVersion());
				dialog.dismiss();
			}
		});
	}

	/**
	 * Handles the gift request (count 3) by filling the custom linear layout and showing the gift
	 * "more" link.
	 */
	private RequestCallBack<String> giftCallBack = new RequestCallBack<String>() {

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			requestOk = 0;
			loadingDlg.dismiss();
			showReLoading();
		}

		@Override
		public void onSuccess(ResponseInfo<String> resInfo) {
			Gson gson = new Gson();
			GiftResInfo giftResInfo = gson.fromJson(resInfo.result,
					GiftResInfo.class);
			List<GiftInfo> list = giftResInfo.list;
			title_game_gift.setText(CommonUtils.getString(R.string.game_gift));
			footer_gift_more.setVisibility(View.VISIBLE);
			lv_game_gift.setItems(activity, list);
			handler.sendEmptyMessage(2);
		}
	};

	/**
	 * Handles the banner request. It keeps the slides in items for banner clicks, and it is the
	 * only callback that hides the reload panel on success.
	 */
	private RequestCallBack<String> ArlCallBack = new RequestCallBack<String>() {

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			requestOk = 0;
			loadingDlg.dismiss();
			ToastUtils.showToast(R.string.loadingfailed3);
			showReLoading();
		}

		@Override
		public void onSuccess(ResponseInfo<String> resInfo) {
			closeReloading();
			Gson gson = new Gson();
			ArlBeanResInfo arlBeanResInfo = gson.fromJson(resInfo.result,
					ArlBeanResInfo.class);
			items = arlBeanResInfo.getSlide();
			autoRollLayout.setItems(items);
			handler.sendEmptyMessage(0);
		}
	};

	@Override
	public View getView() {
		return fragment_home;
	}

	@Override
	protected void loadingData() {
		// Each round resets the count and opens a new loading dialog. The four requests below are
		// independent and may finish in any order.
		requestOk = 0;
		loadingDlg = DialogUtils.showLoadingDialog(activity);
		loadingDlg.show();
		AppContext.getHttpUtils().send(HttpMethod.POST,
				"http://www.appserver.example/index.php?m=app&c=index&a=slide",
				ArlCallBack);

		RequestParams params = new RequestParams();
		// Hot games are requested eight at a time; the response fills the grid in hotGameCallBack.
		params.addBodyParameter("count", "8");
		params.addBodyParameter("rid", "9");
		AppContext.getHttpUtils().send(HttpMethod.POST,
				"http://www.appserver.example/index.php?m=app&c=index&a=gameRecommend",
				params, hotGameCallBack);

		params = new RequestParams();
		params.addBodyParameter("count", "3");
		AppContext.getHttpUtils().send(HttpMethod.POST,
				"http://www.appserver.example/index.php?m=app&c=index&a=sendnumberList",
				params, giftCallBack);

		params = new RequestParams();
		params.addBodyParameter("count", "5");
		AppContext.getHttpUtils().send(HttpMethod.POST,
				"http://www.appserver.example/index.php?m=app&c=index&a=getTgList",
				params, reCommendCallBack);

	}

	@Override
	public void onClick(View v) {
		// Banner clicks are ignored until the slides have arrived or when the list is empty; the
		// banner's current index picks which slide to open.
		if (items == null || items.isEmpty()) {
			return;
		}
		Intent intent = new Intent(activity, GameDetailActivity.class);
		intent.putExtra("specialid",
				String.valueOf(items.get(autoRollLayout.getCurrentIndex())
						.getSpecialid()));
		activity.startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Grid positions map straight to the hot-game adapter; any other parent is the recommend
		// list.
		if (parent.getId() == R.id.gv_hot_game) {
			Intent intent = new Intent(activity, GameDetailActivity.class);
			intent.putExtra("specialid",
					String.valueOf(hotGameAdapter.getItem(position).id));
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, GameDetailActivity.class);
			intent.putExtra("specialid", String
					.valueOf(recommendGameAdapter.getItem(position - 2).id));
			activity.startActivity(intent);
		}
	}

	@Override
	public void onPause() {
		// Auto-roll is stopped while the page is hidden and turned back on in onResume.
		if (autoRollLayout != null) {
			autoRollLayout.setAllowAutoRoll(false);
		}
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number is raised before sending. Example: page 1 becomes 2; if that fails,
		// moreCallBack sets it back to 1 and the next pull asks for page 2 again.
		page++;
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("count", pageSum);
		AppContext.getHttpUtils().send(HttpMethod.POST,
				"http://www.appserver.example/index.php?m=app&c=index&a=getTgList",
				params, moreCallBack);
	}

	@Override
	public void onResume() {
		if (autoRollLayout != null) {
			autoRollLayout.setAllowAutoRoll(true);
		}
		LogUtils2.debug(TAG, "onResume");

		// Redraws both lists on return, if their adapters exist yet.
		if (recommendGameAdapter != null) {
			recommendGameAdapter.notifyDataSetChanged();
		}

		if (hotGameAdapter != null) {
			hotGameAdapter.notifyDataSetChanged();
		}
		MobclickAgent.onPageStart(TAG);
	}

	private RequestCallBack<String> moreCallBack = new RequestCallBack<String>() {
		@Override
		public void onFailure(HttpException paramHttpException,
				String paramString) {
			// Undoing the increment lets a later pull retry the same page.
			page--;
			lv_game_recommend.onRefreshComplete();
			ToastUtils.showToast(R.string.loadingfailed3);
		}

		@Override
		public void onSuccess(ResponseInfo<String> paramResponseInfo) {
			Gson gson = new Gson();
			GameResInfo gameResInfo = gson.fromJson(paramResponseInfo.result, GameResInfo.class);
			List<GameInfo> list = gameResInfo.list;
			if (recommendGameAdapter == null) {
				// The first page has not arrived: this page is asked for again later.
				page--;
				lv_game_recommend.onRefreshComplete();
				return;
			}

			// The new page goes to the existing adapter; onRefreshComplete runs on every path so
			// the pull indicator always stops.
			recommendGameAdapter.updateGameInfos(list);
			recommendGameAdapter.notifyDataSetChanged();
			lv_game_recommend.onRefreshComplete();
		}
	};

	// 精品游戏
	private RequestCallBack<String> hotGameCallBack = new RequestCallBack<String>() {

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			// Like the banner failure, this one also shows a toast, whereas the gift and recommend
			// failures only show the panel.
			requestOk = 0;
			loadingDlg.dismiss();
			ToastUtils.showToast(R.string.loadingfailed3);
			showReLoading();

		}

		@Override
		public void onSuccess(ResponseInfo<String> resInfo) {
			Gson gson = new Gson();
			GameResInfo gameResInfo = gson.fromJson(resInfo.result,
					GameResInfo.class);
			List<GameInfo> list = gameResInfo.list;

			hot_game.setText(CommonUtils.getString(R.string.hot_game));
			header_hot_more.setVisibility(View.VISIBLE);
			// A new grid adapter is built on every successful load, replacing the one from any
			// earlier round.
			hotGameAdapter = new HotGameAdapter(gv_hot_game,
					activity, list);
			gv_hot_game.setAdapter(hotGameAdapter);

			handler.sendEmptyMessage(1);
		}
	};

	/**
	 * Shows the reload panel whose button repeats loadingData.
	 */
	protected void showReLoading() {
		if (bg_loading != null) {
			bg_loading.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shared by the three "more" links: hot and recommended games switch to tab 2 and gifts to tab
	 * 1, while other views are ignored.
	 */
	private OnClickListener more = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.header_hot_more:
			case R.id.header_rec_more:
				changeFragment(2);
				break;
			case R.id.footer_gift_more:

				changeFragment(1);
				break;

			default:
				break;
			}
		}
	};

}
