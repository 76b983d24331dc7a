/*
 * Shows one game's detail page and drives its download button. onCreate reads the specialid extra,
 * injects the views and calls onRetry, which posts three requests (game info, two strategy
 * entries, related games) whose replies go to callback objects built with this activity. Those
 * helpers can reach the package-private fields such as gameInfo, hasNoGift and the adapters.
 * download() picks an action from the installed state, the isFirstDownloading flag and the current
 * DownloadInfo state. refreshDownloadState turns that state into the button's progress and label
 * and registers downloadWatcher with DataChanger; onDestroy removes it again.
 */
package com.zalrolin.gamestore.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.adapter.GuessULikeAdapter;
import com.zalrolin.gamestore.adapter.ScreenShotAdapter;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.bean.GameInfo;
import com.zalrolin.gamestore.bean.GongLueResInfo;
import com.zalrolin.gamestore.download.DataChanger;
import com.zalrolin.gamestore.download.DownloadInfo;
import com.zalrolin.gamestore.download.DownloadManager;
import com.zalrolin.gamestore.download.DownloadRequestCallBack;
import com.zalrolin.gamestore.download.DownloadService;
import com.zalrolin.gamestore.download.Watcher;
import com.zalrolin.gamestore.install.PackageUtils;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.DensityUtils;
import com.zalrolin.gamestore.util.DialogUtils;
import com.zalrolin.gamestore.util.LogUtils2;
import com.zalrolin.gamestore.util.ShareHelper;
import com.zalrolin.gamestore.widget.AnimDownloadProgressButton;
import com.zalrolin.gamestore.widget.CollapsibleTextView;
import com.zalrolin.gamestore.widget.FanKuiPopupWindow;
import com.zalrolin.gamestore.widget.GongLueLineaLayout;
import com.zalrolin.gamestore.widget.HorizontalListView;
import com.zalrolin.gamestore.widget.MyScrollView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 游戏详情页
 * 
 */
public class GameDetailActivity extends BaseLoadActivity implements
        AdapterView.OnItemClickListener {
    
    @ViewInject(R.id.tv_game_detail_title)
    private TextView titleText;
    
    @ViewInject(R.id.tv_game_detail_classic)
    private TextView typeText;
    
    @ViewInject(R.id.tv_game_detail_desc)
    private CollapsibleTextView descText;
    
    @ViewInject(R.id.iv_game_detail_icon)
    private ImageView thumbImage;
    
    @ViewInject(R.id.btn_game_detail_download)
    AnimDownloadProgressButton downloadButton;
    
    @ViewInject(R.id.hlv_game_detail_app_screenshot)
    HorizontalListView screenShotList;
    
    @ViewInject(R.id.gridView_detail)
    GridView guessGridView;
    
    @ViewInject(R.id.ll_game_detail_gl_container)
    GongLueLineaLayout gongLueLayout;
    
    @ViewInject(R.id.ll_game_detail_bottombar)
    LinearLayout bottomBar;
    
    @ViewInject(R.id.rb_game_detail_rating)
    private RatingBar ratingBar;
    
    @ViewInject(R.id.btn_game_detail_fanli)
    Button giftButton;
    
    @ViewInject(R.id.scrollView)
    MyScrollView scrollView;
    
    /**
     * Handed whole to BigScreenShotActivity along with the tapped index, so the full-size viewer
     * can page through every screenshot.
     */
    String[] screenShotUrls;
    
    DownloadManager downloadManager;
    
    GuessULikeAdapter guessAdapter;
    ScreenShotAdapter screenShotAdapter;
    
    /**
     * Stays null until refreshDownloadState finds a record for the game's URL; download() and
     * onResume only act on a state when this is non-null.
     */
    DownloadInfo downloadInfo;
    /**
     * Stays null until the detail data arrives; fanKui, showShare and download return early or do
     * nothing while it is null.
     */
    GameInfo gameInfo;
    /** 点击下载按钮，判断正在进行中 */
    boolean isProcessing;
    
    /** 是否没有相关礼包 */
    boolean hasNoGift;
    /**
     * Created on the first feedback tap and reused for later taps.
     */
    FanKuiPopupWindow fanKuiPopup;
    
    public boolean isFeedbackSent = false;
    
    GongLueResInfo gongLueInfo = null;
    
    /**
     * Holds a reference to this activity, like the callback fields below.
     */
    Handler handler = new GameDetailHandler(this);
    
    /**
     * The observer that refreshDownloadState and download() add to DataChanger and that onDestroy
     * deletes.
     */
    Watcher downloadWatcher = new GameDetailDownloadWatcher(this);
    
    private RequestCallBack<String> specialInfoCallBack = new GameDetailCallBack(this);
    private RequestCallBack<String> randSpecialCallBack = new GuessULikeCallBack(this);
    private RequestCallBack<String> gongLueCallBack = new GameDetailGongLueCallBack(this);
    
    RequestCallBack<String> feedbackCallBack = new GameDetailFeedbackCallBack(this);
    
    /**
     * Holds the "fromPush" intent extra; back and onBackPressed compare it with "fromPush" to
     * decide whether to open MainActivity first.
     */
    private String pushSource;
    
    private void showMobileNetworkDialog(final GameInfo gameInfo) {
        // show() runs before setContentView on the dialog's window, so the custom layout replaces
        // the default AlertDialog content of a window that already exists.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_app_tip_normal);
        
        // 为确认框设置内容
        TextView tips = (TextView) window.findViewById(R.id.dialog_tips);
        Button btnOK = (Button) window.findViewById(R.id.dialog_button_ok);
        Button btnCancel = (Button) window.findViewById(R.id.dialog_button_cancel);
        tips.setText("检测到当前使用移动网络,为了避免产生流量费用建议切换至WIFI网络下载!");
        btnOK.setText("取消");
        btnCancel.setText("继续下载");
        
        // 为按钮绑定事件监听器
        btnOK.setOnClickListener(new DialogCancelListener(this, dialog));
        // Continuing passes the same gameInfo to DownloadConfirmListener together with the dialog.
        btnCancel.setOnClickListener(new DownloadConfirmListener(this, gameInfo, dialog));
        
    }
    
    /** 刷新下载界面状态 */
    final void refreshDownloadState(String downloadUrl) {
        // Looks the download record up by URL and keeps it in the field that download() and
        // onResume read.
        downloadInfo = downloadManager.getDownloadInfo(downloadUrl);
        
        if (downloadInfo != null) {
            downloadButton
                    .setBackgroundSecondColor(getResources().getColor(R.color.app_green_pro));
            // Clearing the flag makes later download() taps skip the add-new-task branch and act
            // on the record's state.
            gameInfo.isFirstDownloading = false;
            // Percent is progress * 100 / length, e.g. 2500 of 10000 gives 25. The length check
            // avoids dividing by zero when the size is not yet known.
            if (downloadInfo.getFileLength() > 0) {
                downloadButton.setProgress((int) (downloadInfo.getProgress() * 100 / downloadInfo
                        .getFileLength()));
                
            } else {
                downloadButton.setProgress(0);
                
            }
            
            HttpHandler.State state = downloadInfo.getState();
            // 按下载状态更新按钮
            switch (state) {
                case WAITING:
                case STARTED:
                case LOADING:
                    // Progress text is only set when the length is known; otherwise the label is
                    // left as it was.
                    if (downloadInfo.getFileLength() > 0) {
                        // 显示进度条
                        downloadButton.setProgressText(
                                "下载中",
                                (int) (downloadInfo.getProgress() * 100 / downloadInfo
                                        .getFileLength()));
                    }
                    
                    break;
                case CANCELLED:
                    downloadButton.setCurrentText("已暂停");
                    
                    break;
                case SUCCESS:
                    downloadButton.setCurrentText("安装");
                    
                    break;
                case FAILURE:
                    downloadButton.setCurrentText("重试");
                    
                    break;
                // Any other state leaves the label unchanged.
                default:
                    
                    break;
                
            }
            
            // Added only when a record exists, so a game with no download task gets no progress
            // updates from here.
            DataChanger.getInstance().addObserver(downloadWatcher);
        }
        // Runs after the state switch, so an installed game always ends up showing 100 and 打开,
        // whatever the download record says.
        if (PackageUtils.isInstalledApp(gameInfo.title)) {
            // 已安装的应用程序，显示下载完成，打开
            downloadButton.setProgress(100);
            downloadButton.setCurrentText("打开");
            
        }
        
    }
    
    final void showGameInfo() {
        ImageLoader.getInstance().displayImage(gameInfo.sthumb, thumbImage);
        titleText.setText(gameInfo.title);
        typeText.setText(gameInfo.typename);
        // Halves the score for the rating bar, e.g. a score of 8 shows 4 stars.
        ratingBar.setRating(gameInfo.score / 2);
        // Html.fromHtml strips the markup, the leading tabs indent the text, and every newline is
        // removed so the description reads as one paragraph.
        String desc = Html.fromHtml("\t\t" + gameInfo.content).toString().replaceAll("\\n", "");
        descText.setDesc(desc, TextView.BufferType.NORMAL);
        
    }
    
    /**
     * Shows the loading view and hides the error view, then sends three POSTs in a row; each reply
     * arrives on its own callback, in no set order.
     */
    @Override
    protected void onRetry(String specialId) {
        // 加载详情页的详细数据
        RequestParams params = new RequestParams();
        params.addBodyParameter("specialid", specialId);
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        AppContext.getHttpUtils().send(HttpMethod.POST,
                "http://www.store-api.example/index.php?m=app&c=index&a=specialInfo", params,
                specialInfoCallBack);
        
        // 加载游戏详情游戏秘籍
        params.addBodyParameter("count", "2");
        AppContext.getHttpUtils().send(HttpMethod.POST,
                "http://www.store-api.example/index.php?m=app&c=index&a=special_gonglue", params,
                gongLueCallBack);
        
        // 猜你喜欢（相关推荐）
        AppContext.getHttpUtils().send(HttpMethod.POST,
                "http://www.store-api.example/index.php?m=app&c=index&a=randSpecial",
                randSpecialCallBack);
    }
    
    @OnClick(R.id.iv_head_bar_back)
    public void back(View v) {
        // When the page was opened from a push, MainActivity is started before finishing, so the
        // user lands inside the app instead of leaving it.
        if (!TextUtils.isEmpty(pushSource) && "fromPush".equals(pushSource)) {
            CommonUtils.startActivity(this, MainActivity.class);
        }
        finish();
    }
    
    @OnClick(R.id.iv_head_bar_download)
    public void downloadManage(View v) {
        CommonUtils.startActivity(this, DownloadListActivityUpdate.class);
        
    }
    
    @OnClick(R.id.ll_game_detail_feedback)
    public void fanKui(View v) {
        if (gameInfo != null) {
            // The feedback popup is only shown once gameInfo exists; it is anchored at the bottom
            // centre of the root view.
            if (fanKuiPopup == null) {
                fanKuiPopup = new FanKuiPopupWindow(this, new FeedbackItemClickListener(this), 1);
            }
            fanKuiPopup.showAtLocation((View) findViewById(R.id.detail_root_view),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
    
    @OnClick(R.id.btn_game_detail_fanli)
    public void getGift(View v) {
        if (hasNoGift) {
            CommonUtils.showShortToast(this, "暂无相关礼包！");
            return;
        }
        // Passes the game id as a string, the title and the thumbnail; GameRelativeGiftActivity
        // reads exactly these three extras.
        Intent intent = new Intent(this, GameRelativeGiftActivity.class);
        intent.putExtra("specialid", String.valueOf(gameInfo.id));
        intent.putExtra("gameName", gameInfo.title);
        intent.putExtra("thumb", gameInfo.sthumb);
        startActivity(intent);
    }
    
    @Override
    public void onBackPressed() {
        // Same push check as back(); otherwise the normal back behaviour runs.
        if (!TextUtils.isEmpty(pushSource) && "fromPush".equals(pushSource)) {
            CommonUtils.startActivity(this, MainActivity.class);
            finish();
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_detail);
        PushAgent.getInstance(this).onAppStart();
        // The download manager must exist before onRetry, because the reply handling can lead to
        // refreshDownloadState, which reads it.
        downloadManager = DownloadService.getDownloadManager(this);
        String specialId = getIntent().getStringExtra("specialid");
        pushSource = getIntent().getStringExtra("fromPush");
        System.out.println("来自推送的字符：" + pushSource);
        // Injection has to come before any @ViewInject field is touched; the lines below use
        // screenShotList, guessGridView and downloadButton.
        ViewUtils.inject(this);
        
        screenShotList.setFocusable(false);
        screenShotList.setOnItemClickListener(this);
        // Both lists share this activity as their click listener; onItemClick tells them apart by
        // view id.
        guessGridView.setOnItemClickListener(this);
        downloadButton.postInvalidate();
        // Converts 18sp to pixels for the custom button.
        downloadButton.setTextSize(DensityUtils.sp2px(this, 18));
        downloadButton.setState(1);
        
        // The retry views get the same id, so a retry reloads the same game.
        initRetryViews(specialId);
        onRetry(specialId);
        
    }
    
    @Override
    protected void onDestroy() {
        // Removing the watcher stops DataChanger from holding on to and updating a destroyed
        // activity.
        DataChanger.getInstance().deleteObserver(downloadWatcher);
        super.onDestroy();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.hlv_game_detail_app_screenshot) {
            Intent intent = new Intent(GameDetailActivity.this, BigScreenShotActivity.class);
            intent.putExtra("index", position);
            intent.putExtra("imageList", screenShotUrls);
            startActivity(intent);
        } else if (parent.getId() == R.id.gridView_detail) {
            Intent intent = new Intent(this, GameDetailActivity.class);
            // Opens a new instance of this same page for the tapped related game.
            intent.putExtra("specialid", String.valueOf(guessAdapter.getItem(position).id));
            startActivity(intent);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GameDetailActivity");
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
        // Re-checks a finished download on return: SUCCESS shows 安装, and if the file name matches
        // an installed app the label becomes 打开.
        LogUtils2.debug("GameDetailActivity", downloadInfo + "是否wei");
        if (downloadInfo != null) {
            if (downloadInfo.getState() == HttpHandler.State.SUCCESS) {
                downloadButton.setCurrentText("安装");
                if (PackageUtils.isInstalledApp(downloadInfo.getFileName())) {
                    downloadButton.setCurrentText("打开");
                }
            }
        }
        super.onResume();
        MobclickAgent.onPageStart("GameDetailActivity");
        MobclickAgent.onResume(this);
        
    }
    
    @OnClick(R.id.iv_head_bar_search)
    public void search(View v) {
        CommonUtils.startActivity(this, SearchActivity.class);
        
    }
    
    @OnClick(R.id.iv_head_bar_share)
    public void showShare(View v) {
        
        // Sharing needs a loaded game with a download URL; the share itself uses the title and
        // murl.
        if (gameInfo == null || TextUtils.isEmpty(gameInfo.download_url)) {
            return;
        }
        ShareHelper shareHelper = new ShareHelper(this, 1,
                gameInfo.title, gameInfo.murl);
        shareHelper.show();
    }
    
    @OnClick(R.id.btn_game_detail_download)
    public void download(View v) {
        // Taps are ignored while a download action is in progress or before the game data has
        // loaded.
        if (isProcessing || gameInfo == null) {
            return;
        }
        if (PackageUtils.isInstalledApp(gameInfo.title)) {
            // An installed game is launched through the installApps entry stored under its title.
            PackageUtils.launchApp(this, AppContext.installApps.get(gameInfo.title));
        } else {
            if (gameInfo.isFirstDownloading) {
                // On mobile data the dialog takes over, and the task is only added if the user
                // confirms there.
                if (CommonUtils.isMobileNetwork(this)) {
                    showMobileNetworkDialog(gameInfo);
                    return;
                }
                // 第一次添加下载任务，并启动下载
                try {
                    downloadButton.setBackgroundSecondColor(getResources().getColor(
                            R.color.app_green_pro));
                    gameInfo.isFirstDownloading = false;
                    // Adds the task with the thumbnail, URL, title and an APK path built from the
                    // title, then registers the watcher so the button follows progress.
                    downloadManager.addNewDownload(gameInfo.sthumb, gameInfo.download_url,
                            gameInfo.title, CommonUtils.getApkPath(gameInfo.title), true, false,
                            new DownloadRequestCallBack());
                    LogUtils2.debug("添加了下载任务:" + gameInfo.title);
                    DataChanger.getInstance().addObserver(downloadWatcher);
                    return;
                } catch (DbException e) {
                    LogUtils2.error("addNewDownload", e.getMessage());
                    e.printStackTrace();
                }
                
            }
            
            if (downloadInfo != null) {
                HttpHandler.State state = downloadInfo.getState();
                
                // Works as a toggle: an active download is stopped, a paused or failed one is
                // resumed (after a mobile-data warning when needed), and a finished one is
                // installed from its saved path.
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
                        if (CommonUtils.isMobileNetwork(this)) {
                            DialogUtils.showMobileDataWarning(this, downloadInfo, downloadManager,
                                    null);
                        } else {
                            try {
                                downloadManager.resumeDownload(downloadInfo,
                                        new DownloadRequestCallBack());
                            } catch (DbException e) {
                                LogUtils.e(e.getMessage(), e);
                            }
                        }
                        
                        break;
                    case SUCCESS:
                        AppContext.installApk(downloadInfo.getFileSavePath());
                        
                        break;
                    default:
                        break;
                }
            }
        }
        
    }
    
    @OnClick(R.id.btn_game_detail_godLue)
    public void toAllGongLue(View v) {
        
        // Opens the full strategy list with the game id as a string and the game name.
        Intent intent = new Intent(this, AllGongLueActivity.class);
        intent.putExtra("specialid", String.valueOf(gameInfo.id));
        intent.putExtra("gameName", gameInfo.title);
        startActivity(intent);
    }
}
