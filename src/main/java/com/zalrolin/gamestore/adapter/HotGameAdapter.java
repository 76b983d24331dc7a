/*
 * Supplies the hot-game grid with at most eight cells, each showing an icon, name, type and one
 * action button whose label and click behaviour follow the game's record in the shared
 * DownloadManager. getView reads the grid's isOnMeasure flag: while the grid measures, it only
 * inflates a cell and injects a holder; afterwards it binds data, refreshes or updates the holder,
 * and, for a download that has a handler, points that handler's ManagerCallBack user tag at the
 * holder through a WeakReference. The holder's click handler launches, starts, pauses, resumes or
 * installs the game, then calls notifyDataSetChanged so getView rebinds the cells. On mobile data,
 * a first download goes through showWarnDialog first.
 */
package com.zalrolin.gamestore.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.bean.GameInfo;
import com.zalrolin.gamestore.download.BaseDownloadHolder;
import com.zalrolin.gamestore.download.DownloadInfo;
import com.zalrolin.gamestore.download.DownloadManager;
import com.zalrolin.gamestore.download.DownloadManager.ManagerCallBack;
import com.zalrolin.gamestore.download.DownloadRequestCallBack;
import com.zalrolin.gamestore.download.DownloadService;
import com.zalrolin.gamestore.install.PackageUtils;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.DialogUtils;
import com.zalrolin.gamestore.util.LogUtils2;
import com.zalrolin.gamestore.widget.MyGridView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 热门网游的适配器
 */
public class HotGameAdapter extends BaseAdapter {

    public static final String TAG = "HotGameAdapter";
    Context context;

    //存放游戏实体的集合
    List<GameInfo> gameInfos ;

    //下载管理器
    DownloadManager downloadManager ;

    /**
     * Grid that hosts these cells; getView reads its isOnMeasure flag to choose between bare
     * inflation and full binding.
     */
    private MyGridView gv_hot_game;


    private LayoutInflater inflater;

    public HotGameAdapter(MyGridView gv_hot_game ,Context context, List<GameInfo> gameInfos){
        this.gv_hot_game = gv_hot_game ;
        this.context = context ;
        this.gameInfos = gameInfos ;
        // Shared manager from DownloadService; every lookup below finds a game's record by its
        // download_url.
        downloadManager = DownloadService.getDownloadManager(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Caps the grid at eight cells: a list of 12 games gives 8 cells, a list of 3 gives 3, and
        // a null list gives 0, so positions passed to getItem and getView stay below min(8, size).
        return gameInfos == null?0:Math.min(8, gameInfos.size());
    }

    @Override
    public GameInfo getItem(int postion) {
        return gameInfos.get(postion);
    }

    @Override
    public long getItemId(int postion) {
        // Every row reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    /**
     * isOnMeasure 为true 时只创建未填充数据的view
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //代表正在onMeasure
        if(gv_hot_game.isOnMeasure){
            // 创建一个新的view给HotGameViewHolder使用
            final GameInfo gameInfo = gameInfos.get(position);
            // Measuring branch: convertView is ignored and a fresh cell is inflated each call;
            // setData and refresh are not run and no callback is wired, so the cell keeps its
            // layout defaults.
            DownloadInfo downloadInfo = downloadManager.getDownloadInfo(gameInfo
                    .download_url);
            // Inflating with a null parent means the layout's root layout params are not resolved
            // against the grid.
            convertView = inflater.inflate(R.layout.item_gv_hotgame,
                    null);
            HotGameViewHolder viewHolder = new HotGameViewHolder(
                    downloadInfo);
            ViewUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        }else {//代表onMeasure执行完毕
            final GameInfo gameInfo = gameInfos.get(position);
            DownloadInfo downloadInfo = downloadManager.getDownloadInfo(gameInfo.download_url);
            HotGameViewHolder viewHolder;
            // A new cell is bound to this position and refreshed from the download record handed
            // to its constructor.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_gv_hotgame, null);
                viewHolder = new HotGameViewHolder(downloadInfo);
                ViewUtils.inject(viewHolder, convertView);
                convertView.setTag(viewHolder);
                viewHolder.setData(position);
                viewHolder.refresh();
            } else {
                //view存在则直接刷新
                viewHolder = (HotGameViewHolder)convertView.getTag();
                viewHolder.setData(position);
                viewHolder.update(downloadInfo);
            }

            // A stored record means the game was queued before, so the true that setData just set
            // on isFirstDownloading is turned back to false and a tap goes to the state switch.
            if (downloadInfo != null) {
                gameInfo.isFirstDownloading = false;
                // A non-null handler means a request has been started; its callback is cast to
                // ManagerCallBack, which throws if it is any other type.
                HttpHandler<File> handler = downloadInfo.getHandler();
                //如果已启动
                if (handler != null) {
                    ManagerCallBack callBack = (ManagerCallBack) handler.getRequestCallBack();
                    if (callBack.getBaseCallBack() == null) {
                        callBack.setBaseCallBack(new DownloadRequestCallBack());
                    }
                    // The user tag is replaced on every bind, so it follows whichever holder shows
                    // this game now; the weak reference does not keep a dropped cell's holder
                    // alive.
                    callBack.setUserTag(new WeakReference<HotGameViewHolder>(viewHolder));
                }
            }
        }

        return convertView ;
    }

    /**
     * Cell holder whose views xUtils injects through ViewInject and whose button click reaches
     * downloadGame through OnClick; downloadInfo is inherited from BaseDownloadHolder.
     */
    class HotGameViewHolder extends BaseDownloadHolder {

        @ViewInject(R.id.iv_hot_game)
        private ImageView iv_hot_game;

        @ViewInject(R.id.tv_hgame_name)
        private TextView tv_hgame_name;
        @ViewInject(R.id.tv_hgame_type)
        private TextView tv_hgame_type;
        @ViewInject(R.id.tv_hgame_download)
        private TextView tv_hgame_download;

        @ViewInject(R.id.pb_hprogress)
        private ProgressBar pb_hprogress;

        //没有下载地址时为true
        private boolean noResource ;

        /**
         * Assigned by setData, which must run before downloadGame or refresh, since both read it.
         */
        private GameInfo gameInfo ;

        public HotGameViewHolder(DownloadInfo downloadInfo) {
            super(downloadInfo);
        }

        /**
         * Decides in order: no resource does nothing, an installed game is launched, a first
         * download is started (or confirmed on mobile data), and otherwise the action follows the
         * stored download state.
         */
        @OnClick(R.id.tv_hgame_download)
        public void downloadGame(View view){
            if(!noResource){
                //安装打开的逻辑
                if(PackageUtils.isInstalledApp(gameInfo.title)){
                    // The launch target is looked up in AppContext.installApps by the game title.
                    PackageUtils.launchApp(context,AppContext.installApps.get(gameInfo.title));
                }else {//下载继续暂停安装重新的逻辑
                    // 如果是第一次下载
                    if (gameInfo.isFirstDownloading) {
                        // 使用移动网络时跳出提示框
                        if (CommonUtils.isMobileNetwork(context)) {
                            LogUtils2.info("xxx", "msg" + CommonUtils.isWifiConnected(context));
                            // On mobile data the dialog does the queueing, so this tap returns
                            // without touching the download manager.
                            showWarnDialog(gameInfo,tv_hgame_type,pb_hprogress);
                            return;
                        } else {
                            // 点击下载之后应该添加下载的部分
                            gameInfo.isFirstDownloading = false;
                            tv_hgame_type.setVisibility(View.GONE);
                            pb_hprogress.setVisibility(View.VISIBLE);
                            try {
                                downloadManager.addNewDownload(gameInfo.sthumb,gameInfo.download_url, gameInfo.title,
                                        CommonUtils.getApkPath(gameInfo.title), true, false,
                                        new DownloadRequestCallBack());
                                // After a successful add, the grid is refreshed and the method
                                // returns; on DbException the error is logged and control falls
                                // through to the state switch below.
                                LogUtils2.info("添加了下载任务:"+gameInfo.download_url);
                                //刷新界面
                                notifyDataSetChanged();
                                return;
                            } catch (DbException e) {
                                LogUtils2.error("addNewDownload", e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }
                    // The cases map to the labels set in refresh: running states pause, FAILURE
                    // and CANCELLED resume, and SUCCESS installs the file at the record's save
                    // path.
                    if (downloadInfo != null) {
                        HttpHandler.State state = downloadInfo.getState();
                        switch (state) {
                            case WAITING:
                            case STARTED:
                            case LOADING:
                                try {
                                    downloadManager.stopDownload(downloadInfo);
                                    LogUtils2.info("暂停了:"+gameInfo.title+ HotGameViewHolder.this);
                                } catch (DbException e) {
                                    LogUtils2.error("stopDownload", e.getMessage());
                                    e.printStackTrace();
                                }
                                // Runs even when stopDownload threw, so the cell is redrawn either
                                // way.
                                notifyDataSetChanged();
                                break;
                            case FAILURE:
                            case CANCELLED:
                                if (CommonUtils.isMobileNetwork(context)) {
                                    // On mobile data, resuming is handed to DialogUtils along with
                                    // this adapter, so it can refresh the grid.
                                    DialogUtils.showMobileDataWarning(context, downloadInfo, downloadManager, HotGameAdapter.this);
                                } else {
                                    try {
                                        downloadManager.resumeDownload(downloadInfo, new DownloadRequestCallBack());
                                        LogUtils2.info("继续了:"+gameInfo.title+HotGameViewHolder.this);
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                    notifyDataSetChanged();
                                }
                                break;
                            case SUCCESS:
                                AppContext.installApk(downloadInfo.getFileSavePath());
                                break;
                            default:break;
                        }
                    }}
            }
        }

        // 按下载状态刷新界面
        @Override
        public void refresh() {
            // Only a game with a download record switches to the progress bar and a state label;
            // otherwise setData's labels stay.
            if (downloadInfo != null) {
                tv_hgame_type.setVisibility(View.GONE);
                pb_hprogress.setVisibility(View.VISIBLE);
                long fileLength = downloadInfo.getFileLength();
                if (fileLength > 0) {
                    // Progress is multiplied in long before the cast: 5,242,880 bytes of
                    // 10,485,760 give 50. A file length of zero or less skips this step, which
                    // avoids dividing by zero.
                    int progressInt = (int) (downloadInfo.getProgress() * 100 / fileLength);
                    pb_hprogress.setProgress(progressInt);
                }
                LogUtils2.info(downloadInfo.getFileName()+"按钮刷新******");
                HttpHandler.State state = downloadInfo.getState();
                switch (state) {
                    case WAITING:
                    case STARTED:
                    case LOADING:
                        tv_hgame_download.setText("暂停");
                        break;
                    case FAILURE:
                        tv_hgame_download.setText("重试");
                        break;
                    case CANCELLED:
                        tv_hgame_download.setText("继续");
                        break;
                    case SUCCESS:
                        tv_hgame_download.setText("安装");
                        break;
                    default:
                        break;
                }
            }
            // This check runs last, so an installed game shows 打开 in red over any download label.
            if(PackageUtils.isInstalledApp(gameInfo.title)){
                tv_hgame_download.setBackgroundResource(R.drawable.rectangle_download_install);
                tv_hgame_download.setTextColor(Color.parseColor("#df3221"));
                tv_hgame_download.setText("打开");
            }
        }

        @Override
        public void setData(int index) {
            // Rebinding always resets isFirstDownloading to true; getView sets it back to false
            // when the game already has a download record.
            gameInfo = gameInfos.get(index);
            gameInfo.isFirstDownloading = true ;
            ImageLoader.getInstance().displayImage(gameInfo.sthumb,iv_hot_game);
            tv_hgame_name.setText(gameInfo.title);
            tv_hgame_type.setText(gameInfo.typename);
            // A null or empty download_url marks the cell as having no resource and greys out the
            // button with 暂无.
            if (!TextUtils.isEmpty(gameInfo.download_url)) {
                noResource = false;
                tv_hgame_download.setBackgroundResource(R.drawable.selector_down1);
                tv_hgame_download.setText("下载");
                tv_hgame_download.setTextColor(Color.parseColor("#0079ff"));
            }else{
                noResource = true ;
                tv_hgame_download.setBackgroundResource(R.drawable.rectangle_gray);
                tv_hgame_download.setText("暂无");
                tv_hgame_download.setTextColor(Color.WHITE);
            }
            // Every bind starts with the type label shown and the progress bar hidden; refresh
            // swaps them when a download record exists.
            tv_hgame_type.setVisibility(View.VISIBLE);
            pb_hprogress.setVisibility(View.GONE);
        }
    }


    /**
     * 使用移动网络时的警告框   进度条
     */
    final void showWarnDialog(final GameInfo info, final TextView typeView, final ProgressBar progressBar) {
        // The dialog is shown before its window content is replaced, since AlertDialog installs
        // its own layout when it is first shown.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_warn);
        TextView text = (TextView) window.findViewById(R.id.tv_message);
        final Button canceBtn = (Button) window
                .findViewById(R.id.btn_cancel);
        final Button continueBtn = (Button) window
                .findViewById(R.id.btn_continue);
        text.setText("检测到当前使用移动网络,为了避免产生流量费用建议切换至WIFI网络下载!");
        canceBtn.setText("取消");
        continueBtn.setText("继续下载");
        canceBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling queues nothing and leaves isFirstDownloading true, so the next tap
                // asks again.
                dialog.cancel();
            }
        });
        // Does the same as the Wi-Fi path in downloadGame: marks the game, swaps the type label
        // for the progress bar, queues the download and refreshes the grid.
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 添加新的下载任务
                info.isFirstDownloading = false;
                // 设置进度条可见  隐藏类型
                typeView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                try {
                    downloadManager.addNewDownload(info.sthumb,info.download_url, info.title,
                            CommonUtils.getApkPath(info.title), true, false,
                            new DownloadRequestCallBack());
                    notifyDataSetChanged();
                    // dismiss sits inside the try after addNewDownload, so on DbException the
                    // dialog stays open.
                    dialog.dismiss();
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
