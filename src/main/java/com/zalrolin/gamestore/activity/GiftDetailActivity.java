/*
 * Shows one gift package fetched by its snid and lets the user see a saved gift code, share it,
 * send feedback and download the game. onCreate first checks the local gift database for a code
 * already saved under this snid and, if found, shows it instead of the receive button; it then
 * requests the details, which are handled by the detail callback. Download state lives in
 * downloadInfo and canStartDownload: the first button press adds a download and registers
 * downloadWatcher with the DataChanger singleton, and later presses act on the current download
 * state. updateDownloadState, bindGiftInfo, saveGiftNumber and showGiftNumberDialog are
 * package-visible so the helper classes built with this activity can call them.
 */
package com.zalrolin.gamestore.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.install.PackageUtils;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.bean.GiftDetailInfo;
import com.zalrolin.gamestore.bean.GiftNumber;
import com.zalrolin.gamestore.download.DataChanger;
import com.zalrolin.gamestore.download.DownloadInfo;
import com.zalrolin.gamestore.download.DownloadManager;
import com.zalrolin.gamestore.download.DownloadRequestCallBack;
import com.zalrolin.gamestore.download.DownloadService;
import com.zalrolin.gamestore.download.Watcher;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.DensityUtils;
import com.zalrolin.gamestore.util.DialogUtils;
import com.zalrolin.gamestore.util.LogUtils2;
import com.zalrolin.gamestore.util.ShareHelper;
import com.zalrolin.gamestore.widget.AnimDownloadProgressButton;
import com.zalrolin.gamestore.widget.FanKuiPopupWindow;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 显示礼包的详细信息
 */
public class GiftDetailActivity extends BaseLoadActivity{
	//礼包基本信息
	@ViewInject(R.id.logo_view)
	private ImageView logoView;
	@ViewInject(R.id.gift_name_view)
	private TextView titleView;
	@ViewInject(R.id.start_time_view)
	private TextView startTimeView;
	@ViewInject(R.id.end_time_view)
	private TextView endTimeView;
	@ViewInject(R.id.unused_view)
	private TextView unusedView;  
	//礼包内容与使用方法
	@ViewInject(R.id.description_view)
	private TextView descriptionView;
	@ViewInject(R.id.use_method_view)
	private TextView useMethodView;
	//领取、下载、复制等按钮
	@ViewInject(R.id.receive_gift_button)
	Button receiveButton;
	@ViewInject(R.id.download_progress_button)
	AnimDownloadProgressButton downloadButton;
	@ViewInject(R.id.copy_number_button)
	private Button copyNumberButton;
	@ViewInject(R.id.layout_card_number)
	private LinearLayout numberLayout;
	@ViewInject(R.id.gift_number_view)
	TextView giftNumberView;
	
	/**
	 * Null until the detail response is bound; fanKui and showShare do nothing while it is null.
	 */
	GiftDetailInfo giftInfo;
	String snid;
	private DbUtils dbUtils;
	/**
	 * Locally saved code for this gift; non-null means the user already received one.
	 */
	GiftNumber giftNumber;
	//下载
	DownloadInfo downloadInfo;
	DownloadManager downloadManager;
	/**
	 * While isBusy is true, download() ignores every press.
	 */
	boolean isFeedbackSent,isBusy;
	/**
	 * True only until a download is added here or an existing record is found, so the first press
	 * starts a download and later presses pause, resume, install or open it.
	 */
	boolean canStartDownload = true;
	private String fromSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_detail);
		PushAgent.getInstance(this).onAppStart();
		snid = getIntent().getStringExtra("snid");
		// back() and onBackPressed compare this extra with "fromAdurl" to decide whether to open
		// MainActivity before closing.
		fromSource = getIntent().getStringExtra("fromAdurl");
		downloadManager = DownloadService.getDownloadManager(this);
		// Views must be injected before the calls below, which use downloadButton and
		// numberLayout.
		ViewUtils.inject(this);
		downloadButton.postInvalidate();
		downloadButton.setTextSize(DensityUtils.dp2px(GiftDetailActivity.this, 18f));
		downloadButton.setState(1);
		// Hidden by default; it is shown only when a saved code is found below.
		numberLayout.setVisibility(View.GONE);
		dbUtils = AppContext.initGiftDBUtils(this);
		LogUtils2.debug("GiftDetailActivity",snid);
		try {
			dbUtils.createTableIfNotExist(GiftNumber.class);
			// Looks up by the gift_snid column, the same snid the detail request uses, so a code
			// saved by saveGiftNumber is found again on the next visit.
			giftNumber = dbUtils.findFirst(Selector.from(GiftNumber.class)
					.where("gift_snid", "=", snid));
			LogUtils2.debug("GiftDetailActivity",giftNumber+"---");
			if(giftNumber != null){
				LogUtils2.debug("GiftDetailActivity",giftNumber.toString());
				//如已领取则显示领取到的礼包码
				numberLayout.setVisibility(View.VISIBLE);
				receiveButton.setVisibility(View.GONE);
				receiveButton.setBackgroundResource(R.drawable.hollow_button_gray);
				giftNumberView.setText(giftNumber.getGift_number());
				copyNumberButton.setOnClickListener(new CopyClickListener(this));
			}
		} catch (Exception e) {
			LogUtils2.debug("GiftDetailActivity",e.toString());
			e.printStackTrace();
		}	
		// The retry views are set up with the snid as tag, so a retry sends the same request as
		// onRetry(snid).
		initRetryViews(snid);
		onRetry(snid);
	}
	private RequestCallBack<String> detailCallBack = new GiftDetailCallback(this);
	RequestCallBack<String> numberCallBack = new CardNumberCallBack(this);
	Watcher downloadWatcher = new DownloadWatcher(this);
	@Override
	protected void onRetry(String retryTag) {
		// GET request with the snid appended to the query string; the response goes to
		// detailCallBack.
		AppContext.getHttpUtils().send(HttpMethod.GET, 
				"http://api.gamestore.example/index.php?m=app&c=index&a=libaocontent&snid=" + retryTag, detailCallBack);
	}
	RequestCallBack<String> feedbackCallBack = new FeedbackCallBack(this);
	


	
	@OnClick(R.id.backto_front_button)
	public void back(View view){
		// When opened with the "fromAdurl" extra, MainActivity is started first so closing this
		// page does not leave the app with nothing behind it.
		if(!TextUtils.isEmpty(fromSource)&&"fromAdurl".equals(fromSource)){
			CommonUtils.startActivity(this, MainActivity.class);
		}
		finish();
	}
	
	@OnClick(R.id.downloaded_manage_button)
	public void downloadManage(View view){
		CommonUtils.startActivity(GiftDetailActivity.this, DownloadListActivityUpdate.class);
	}
	@OnClick(R.id.iv_gift_content_described)
	public void fanKui(View view){
		// The popup is built on first use and reused, and is shown only once details have loaded.
		if(giftInfo!=null){
			if (fanKuiPopup == null) {
			    fanKuiPopup = new FanKuiPopupWindow(this, new FanKuiListener(this), 2);
			}
			fanKuiPopup.showAtLocation((View) findViewById(R.id.detail_scroll_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			
		}
	}
	
	@OnClick(R.id.search_button)
	public void search(View view){
		CommonUtils.startActivity(this, SearchActivity.class);
	}
	
	@OnClick(R.id.share_button)
	public void showShare(View view){
		if(giftInfo!=null){
			// The share text is the game name and gift name joined with "-".
			String snidShare = String.valueOf(giftInfo.snid);
			if (!TextUtils.isEmpty(snidShare)) {
			    new ShareHelper(this, 3, giftInfo.gname + "-" + giftInfo.name, snidShare).show();
				
			}
		}
	}
	
	@Override
	protected void onResume() {
		//下载完成后刷新按钮文字
		if (downloadInfo != null && downloadInfo.getState() == HttpHandler.State.SUCCESS) {
			downloadButton.setCurrentText("安装");
			if(PackageUtils.isInstalledApp(downloadInfo.getFileName())){
				downloadButton.setCurrentText("打开");
			}
		}
		super.onResume();
		MobclickAgent.onPageStart("GiftDetailActivity");
		MobclickAgent.onResume(this);
	}
	
	
	
	/**
	 * 下载按钮：开始、暂停、继续下载，安装或打开应用
	 */
	@OnClick(R.id.download_progress_button)
	public void download(View view){
		// First press: on mobile data a warning dialog is shown and nothing starts; otherwise the
		// download is added, the button turns gray and the watcher is registered. If adding throws
		// DbException, the code falls through to the state handling below.
		if(!isBusy){
			if(canStartDownload){
				if(CommonUtils.isMobileNetwork(GiftDetailActivity.this)){
					showMobileNetworkDialog(giftInfo);
					return;
				}else{
					try {
						downloadButton.setBackgroundSecondColor(getResources().getColor(R.color.app_buttom_gray_color));
						canStartDownload = false;
						downloadManager.addNewDownload(giftInfo.glogo, giftInfo.url, 
								giftInfo.gname, CommonUtils.getApkPath(giftInfo.gname), true,
								false, new DownloadRequestCallBack());
						DataChanger.getInstance().addObserver(downloadWatcher);
						return;
					} catch (DbException e) {
						LogUtils2.error("addNewDownload", e.getMessage());
						e.printStackTrace();
					}
				}
			}
			// Later presses act on the current download: an installed app is launched; otherwise
			// waiting or running downloads are stopped, cancelled or failed ones resume (with a
			// warning on mobile data), and a finished one is installed.
			if(downloadInfo != null){
				if (PackageUtils.isInstalledApp(downloadInfo.getFileName())) {
					PackageUtils.launchApp(GiftDetailActivity.this, AppContext.installApps.get(downloadInfo.getFileName()));
				}else{
					HttpHandler.State state = downloadInfo.getState();
					switch (state) {
					case WAITING:	
					case STARTED:
					case LOADING:
						try {
							downloadManager.stopDownload(downloadInfo);
						} catch (DbException e) {
							LogUtils.e(e.getMessage(), e);
						}
						break;
					case CANCELLED:
					case FAILURE:
						if(CommonUtils.isMobileNetwork(GiftDetailActivity.this)){
							DialogUtils.showMobileDataWarning(this, downloadInfo, downloadManager, null);
						}else{
							try {
								downloadManager.resumeDownload(downloadInfo, new DownloadRequestCallBack());
							} catch (DbException e) {
								LogUtils.e(e.getMessage(), e);
							}
						}
						break;
					case SUCCESS:
						AppContext.installApk(downloadInfo.getFileSavePath());
						break;
					}
				}
			}
			
		}

		
	}
	
	@Override
	protected void onDestroy() {
		// Removes the watcher from the shared DataChanger so it is not notified after this
		// activity is gone.
		DataChanger.getInstance().deleteObserver(downloadWatcher);
		super.onDestroy();
	}
	
	//移动流量网络
	private void showMobileNetworkDialog(final GiftDetailInfo giftInfo)
	{
		// show() is called before the window content is replaced, because the AlertDialog sets up
		// its own content when shown.
		AlertDialog mobileNetworkDialog=new AlertDialog.Builder(GiftDetailActivity.this).create();
		mobileNetworkDialog.show();
		Window window=mobileNetworkDialog.getWindow();
		window.setContentView(R.layout.dialog_twobutton);
		TextView contentDetail=(TextView)window.findViewById(R.id.tv_dialog_content);
		contentDetail.setText("检测到当前使用移动网络,为了避免产生流量费用建议切换至WIFI网络下载!");
		Button btnLeft=(Button)window.findViewById(R.id.btn_left_dialog);
		Button btnRight=(Button)window.findViewById(R.id.btn_right_dialog);
		btnLeft.setText("取消");
		btnRight.setText("继续下载");
		// The right button goes on with the download for the given gift; the left one only closes
		// the dialog.
		btnLeft.setOnClickListener(new CancelDialogClickListener(this, mobileNetworkDialog));
		btnRight.setOnClickListener(new ConfirmDownloadClickListener(this, giftInfo, mobileNetworkDialog));
	}
	/**
	 * 根据已有的下载记录刷新下载按钮状态
	 */
	final void updateDownloadState(String downloadUrl){
		// Reads any existing download record for this URL; with none, the button keeps its initial
		// state and canStartDownload stays true.
		downloadInfo = downloadManager.getDownloadInfo(downloadUrl);
		if (downloadInfo != null) {
			downloadButton.setBackgroundSecondColor(getResources().getColor(R.color.app_buttom_gray_color));
			canStartDownload = false;
			if (downloadInfo.getFileLength() > 0) {
				// Progress is a percentage: 250 of 1000 gives 250 * 100 / 1000 = 25; a zero or
				// unknown length shows 0 instead of dividing by it.
				downloadButton.setProgress((int)(downloadInfo.getProgress() * 100 / downloadInfo.getFileLength()));
			} else {
				downloadButton.setProgress(0f);
			}
			HttpHandler.State state = downloadInfo.getState();
			switch (state) {
			case CANCELLED:
				downloadButton.setCurrentText("已暂停");
				break;
			case FAILURE:
				downloadButton.setCurrentText("重试");
				break;
			case WAITING:
			case STARTED:
			case LOADING:
				// The in-progress label with percentage is set only when the file length is known.
				if (downloadInfo.getFileLength() > 0) {
					downloadButton.setProgressText("下载中", (int) (downloadInfo.getProgress() * 100 / downloadInfo.getFileLength()));
				}
				break;
			case SUCCESS:
				downloadButton.setCurrentText("安装");
				if (PackageUtils.isInstalledApp(downloadInfo.getFileName())) {
					downloadButton.setCurrentText("打开");
				}
				break;
			default:
				break;
			}
			// Registered only when a record exists; download() registers the watcher when it adds
			// a new download.
			DataChanger.getInstance().addObserver(downloadWatcher);
		}
	}
	/**
	 * 显示礼包详细信息、内容与使用方法
	 */
	final void bindGiftInfo(){
		ImageLoader.getInstance().displayImage(giftInfo.glogo, logoView);
		titleView.setText("《"+giftInfo.gname+"》"+ giftInfo.name);
		String startTime = giftInfo.timestart;
		String endTime = giftInfo.timeend;
		// timestart and timeend must contain a space; only the text before the first space is
		// shown, e.g. "day time" shows "day".
		startTimeView.setText(startTime.substring(0,startTime.indexOf(" ")));
		endTimeView.setText(endTime.substring(0, endTime.indexOf(" ")));
		unusedView.setText(String.valueOf(giftInfo.unused));
		descriptionView.setText("\t"+giftInfo.description);
		// The method text is converted from HTML to plain text, prefixed with two tabs, and all
		// newlines are removed so it shows as one paragraph.
		useMethodView.setText(Html.fromHtml("\t\t"+giftInfo.usemethod).toString().replaceAll("\\n", ""), TextView.BufferType.NORMAL);
	}
	/**
	 * 领取到礼包码之后保存该礼包码到本地数据库
	 * @param number
	 */
	
	@SuppressLint("SimpleDateFormat")
	final void saveGiftNumber(String number){
		try
		{
			//保存到本地数据库，下次进入详情界面检查已领取的礼包码
			String endTime = giftInfo.timeend.substring(0, giftInfo.timeend.indexOf(" "));
			// The record holds the end date, snid, code, game name joined directly to gift name,
			// and logo; onCreate finds it again by snid.
			giftNumber = new GiftNumber(endTime,giftInfo.snid,number
					,giftInfo.gname+giftInfo.name,giftInfo.glogo);		
			dbUtils.saveOrUpdate(giftNumber);
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 显示礼包码
	 * @param number
	 */

	
	final void showGiftNumberDialog(final String number)
	{
		AlertDialog receiveDialog=new AlertDialog.Builder(GiftDetailActivity.this).create();
		receiveDialog.show();
		Window window=receiveDialog.getWindow();
		window.setContentView(R.layout.dialog_receive_gift);
		TextView numberView=(TextView) window.findViewById(R.id.tv_gift_number);
		Button copyButton=(Button) window.findViewById(R.id.dialog_copy_button);
		Button cancelButton=(Button) window.findViewById(R.id.cancel_dialog_button);
		LogUtils2.debug("GiftDetailActivity","showGiftNumberDialog"+number);
		numberView.setText(number);
		copyButton.setText("复制");
		cancelButton.setText("关闭");
		// Both buttons get the dialog so they can close it; the copy button also gets the code to
		// copy.
		cancelButton.setOnClickListener(new DialogCancelClickListener(this, receiveDialog));
		copyButton.setOnClickListener(new CopyTextClickListener(this, number, receiveDialog));

	}
	FanKuiPopupWindow fanKuiPopup;
	@Override
	public void onBackPressed() {
		// Same rule as back(): coming from "fromAdurl" opens MainActivity before finishing;
		// otherwise normal back handling applies.
		if(!TextUtils.isEmpty(fromSource)&&"fromAdurl".equals(fromSource)){
			CommonUtils.startActivity(this, MainActivity.class);
			finish();
		}else{
			super.onBackPressed();
		}

	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GiftDetailActivity");
		MobclickAgent.onPause(this);
	}
}
