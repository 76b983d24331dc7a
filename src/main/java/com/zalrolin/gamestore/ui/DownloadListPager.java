/*
 * Builds one tab of the download manager screen: pos 0 lists unfinished downloads, and pos 1 lists
 * finished downloads after the entries of AppContext.localAPPList. The constructor takes the
 * DownloadManager's list, inflates the layout, filters the list through initData and binds the
 * adapter. For each row, getView creates or reuses a DownloadListHolder and hands it, through a
 * WeakReference, to the download's ManagerCallBack, so progress callbacks redraw that row. The
 * holder's buttons pause, resume, install or launch an app, and its delete button opens
 * showDialog, which removes the download and filters the list again.
 */
package com.zalrolin.gamestore.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.HttpHandler.State;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.app.AppContext;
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

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DownloadListPager  {
	private View rootView;
	public static final String TAG="DownloadListPager";
	/**
	 * Only 0 and 1 select rows in initData; any other value leaves the list empty and the
	 * empty-state text visible.
	 */
	int pos=-1;
	Context context;
	List<DownloadInfo> downloadList;// 当前页面展示的list
	/**
	 * This is the list returned by getDownloadInfoList; deletion removes entries from it as well
	 * as from the manager.
	 */
	List<DownloadInfo> downloadInfos;// 下载管理中的所有下载
	DownloadManager downloadManager;// 下载管理类
	private TextView tv;

	public DownloadListPager(int pos, Context context) {
		super();


		this.pos = pos;
		this.context = context;
		downloadManager = DownloadService.getDownloadManager(context);

		downloadInfos = downloadManager.getDownloadInfoList();
		downloadList = new ArrayList<DownloadInfo>();
		// The inflater must be set before initData and the adapter run, because getView inflates
		// rows with it.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.downloadlist_pager, null);

		ListView listView = (ListView) rootView.findViewById(R.id.lv_download);
		tv = (TextView) rootView.findViewById(R.id.tv_download_statu);
		// Runs after tv is looked up, because initData toggles the visibility of tv.
		initData();
		listView.setAdapter(adapter);
		

	}

	/**
	 * Type 1 asks before deleting a download. Its btn_dlg_com button is labelled cancel and only
	 * closes the dialog, while btn_dlg_canle is labelled confirm and deletes. Type 2 is a notice
	 * only: the deleting button is hidden, so closing is the only choice.
	 */
	final void showDialog(final int type,final DownloadInfo info) {

		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_download);
		TextView tv_dlg_lable = (TextView) window
				.findViewById(R.id.tv_dlg_lable);
		Button btn_dlg_com = (Button) window.findViewById(R.id.btn_dlg_com);
		Button btn_dlg_canle = (Button) window.findViewById(R.id.btn_dlg_canle);
		if(type==1){
			tv_dlg_lable.setText("删除"+info.getFileName()+",同时删除安装包?");
			btn_dlg_com.setText("取消");
			btn_dlg_canle.setText("确定");
		}else if(type==2){
			tv_dlg_lable.setText("该游戏不是通过示例应用商店下载，请到桌面删除！");
			btn_dlg_com.setText("关闭");
			btn_dlg_canle.setVisibility(View.GONE);
		}
		btn_dlg_com.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		btn_dlg_canle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Steps run in order: the manager record is removed, then the saved file is
					// deleted, then the entry leaves the list and the rows are filtered again. If
					// removeDownload throws DbException, the remaining steps are skipped and the
					// dialog stays open.
					downloadManager.removeDownload(info);
					
					File file = new File(info.getFileSavePath());
					if (file.exists()) {
						file.delete();
					}
					downloadInfos.remove(info);
					
					initData();
					adapter.notifyDataSetChanged();
					LogUtils2.log(TAG, "initData()+ adapter.notifyDataSetChanged();");
					dialog.dismiss();
				} catch (DbException e) {
					e.printStackTrace();
				}
				
			}
		});
		
		
	}

	LayoutInflater inflater;
	public BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return downloadList == null ? 0 : downloadList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null; rows read downloadList by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DownloadInfo info = downloadList.get(position);
			LogUtils2.log(TAG, position+"--->"+info.getFileName());
			DownloadListHolder holder;
			// A new row builds a holder bound to this info and draws it with refresh. A recycled
			// row keeps its old holder and is given this position's info through update.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_download,
						null);
				holder = new DownloadListHolder(info);
				ViewUtils.inject(holder, convertView);

				convertView.setTag(holder);

				holder.setData(position);
				holder.refresh();
			} else {
				holder = (DownloadListHolder) convertView.getTag();
				holder.setData(position);
				holder.update(info);// 更新数据
			}
			// When the download has a live handler, its callback is retagged with a weak reference
			// to the holder now showing this info. Later progress then redraws the current row
			// rather than a recycled one, and the reference does not keep the holder alive.
			HttpHandler handler = info.getHandler();
			if (handler != null) {
				ManagerCallBack callBack = (ManagerCallBack) handler
						.getRequestCallBack();
				// 为handler设置新的callBack holder
				if (callBack.getBaseCallBack() == null) {
					callBack.setBaseCallBack(new DownloadRequestCallBack());
				}
				callBack.setUserTag(new WeakReference<>(holder));
			}
			return convertView;
		}
	};

	class DownloadListHolder extends  BaseDownloadHolder{

		@ViewInject(R.id.iv_recommend_game)
		private ImageView iv_recommend_game;
		@ViewInject(R.id.tv_game_name)
		private TextView tv_game_name;
		@ViewInject(R.id.pb_progress)
		private ProgressBar pb_progress;
		@ViewInject(R.id.progress_size)
		private TextView progress_size;
		@ViewInject(R.id.total_size)
		private TextView total_size;
		@ViewInject(R.id.tv_dlg_download)
		private TextView tv_dlg_download;
		@ViewInject(R.id.tv_dlg_state)
		private TextView tv_dlg_state;
		@ViewInject(R.id.delete)
		private TextView delete;

		public DownloadListHolder(DownloadInfo downloadInfo) {
			super(downloadInfo);

		}

		@OnClick(R.id.delete)
		public void deleteGame(View v) {
			if(downloadInfo.getFileSavePath()!=null){
				showDialog(1,downloadInfo);
			}else{
				showDialog(2,downloadInfo);
			}
			
		}
		@OnClick(R.id.tv_dlg_download)
		public void downloadGame(View v) {
			// The installed check uses the file name, and installApps maps that app name to the
			// package name to launch.
			if(PackageUtils.isInstalledApp(downloadInfo.getFileName())){
				PackageUtils.launchApp(context, AppContext.installApps.get(downloadInfo.getFileName()));
			}else{
				State state = downloadInfo.getState();
				// Active downloads are paused, failed or paused ones are resumed, and finished
				// ones are installed from their saved path.
				switch (state) {
					case WAITING:
					case STARTED:
					case LOADING:
						try {
							downloadManager.stopDownload(downloadInfo);
						} catch (DbException e) {
							e.printStackTrace();
						}
						adapter.notifyDataSetChanged();
						break;
					case FAILURE:
					case CANCELLED:	
						// On mobile data, DialogUtils receives the manager and adapter so it can
						// resume the download and refresh the list itself.
						if(CommonUtils.isMobileNetwork(context)){
							DialogUtils.showMobileDataWarning(context, downloadInfo, downloadManager, adapter);
						}else{
							// 继续下载
							try {
								downloadManager.resumeDownload(downloadInfo, new DownloadRequestCallBack());
							} catch (DbException e) {
								e.printStackTrace();
							}
							adapter.notifyDataSetChanged();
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
		@Override
		public void setData(int position) {

			// The button's install style is reset first because refresh may have switched a
			// recycled row to the red open style.
			DownloadInfo info = downloadList.get(position);
			tv_dlg_download.setBackgroundResource(R.drawable.btn_install);
			tv_dlg_download.setTextColor(Color.parseColor("#0079ff"));

			// This one name uses a bundled drawable; every other app loads its thumb URL.
			if ("六块返".equals(info.getFileName())) {
				iv_recommend_game.setImageResource(R.drawable.six_back);
			} else {
				// 设置应用logo
				ImageLoader.getInstance().displayImage(info.thumb,
						iv_recommend_game);
			}
			tv_game_name.setText(info.getFileName());
		}

		@Override
		public void refresh() {

			long fileLength = downloadInfo.getFileLength();
			// A length of 0 or less skips the progress text, which also avoids division by zero.
			// Example: 2,500,000 of 10,000,000 bytes gives 100 * 2500000 / 10000000 = 25. The
			// multiply by 100L comes first so integer division does not truncate to 0.
			if (fileLength > 0) {
				long progress = downloadInfo.getProgress();
				int progress_per = (int) (100L * progress / fileLength); // 进度百分比

				pb_progress.setProgress(progress_per);

				String total = Formatter
						.formatFileSize(context, fileLength);
				String current = Formatter
						.formatFileSize(context, progress);
				
				long downSpeed = downloadInfo.downSpeed;
				// Speeds below 1024 show raw bytes, for example "512B/s"; larger ones use the
				// system size formatter.
				if(downSpeed<1024){
					tv_dlg_state.setText(downSpeed+"B/s");
				}else{
					tv_dlg_state.setText(Formatter.formatFileSize(context, downSpeed) +"/s");
				}
				
				progress_size.setText(current + File.separator);
				total_size.setText(total);
			}
			// This runs after the speed text, so the WAITING, FAILURE, CANCELLED and SUCCESS
			// states overwrite it.
			State state = downloadInfo.getState();
			switch (state) {
				case WAITING:
					// 加入下载队列的下载
					tv_dlg_state.setText("等待..");
					tv_dlg_download.setText("暂停");
					break;
				case STARTED:
				case LOADING:
					tv_dlg_download.setText("暂停");
					break;
				case FAILURE:
					// 下载失败
					tv_dlg_state.setText("下载失败");
					tv_dlg_download.setText("重试");
					break;
				case CANCELLED:
					tv_dlg_state.setText("已暂停");
					LogUtils2.log(TAG, downloadInfo.getFileName()+"已暂停"+tv_dlg_state);
					tv_dlg_download.setText("继续");
					break;
				case SUCCESS:
					// 下载完成

					tv_dlg_state.setText("下载完成");

					if (downloadInfo.getFileSavePath() != null) {
						
						tv_dlg_download.setText("安装");
					}
					// 刷新下载中列表，移除已完成的项
					if(pos==0){
						initData();
						adapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
			}
			
			// An installed app shows the open button whatever its download state is.
			if(PackageUtils.isInstalledApp(downloadInfo.getFileName())){
				tv_dlg_download.setBackgroundResource(R.drawable.btn_open);
				tv_dlg_download.setTextColor(Color.parseColor("#df3221"));
				tv_dlg_download.setText("打开");
				LogUtils2.log(TAG, PackageUtils.isInstalledApp(downloadInfo.getFileName())+downloadInfo.getFileName());
			}
		}

	}

	
	public View getView() {
		return rootView;
	}

	public void initData() {
		// The empty-state text is shown first and hidden again only if at least one row is added.
		tv.setVisibility(View.VISIBLE);
		downloadList.clear();
		//pos==1时，才从AppContext.localAPPList获取。
		if (pos == 1) {
			// On the finished tab, local apps come first and finished downloads are appended after
			// them; entries found in both lists appear twice.
			if (AppContext.localAPPList != null) {
				downloadList.addAll(AppContext.localAPPList);
			}
		}
		for (DownloadInfo info : downloadInfos) {
			if (pos == 0 && info.getState() != State.SUCCESS) {
				downloadList.add(info);
			} else if (pos == 1 && info.getState() == State.SUCCESS) {
				downloadList.add(info);
			}
		}
		if (downloadList.size() != 0) {
			tv.setVisibility(View.GONE);
		}
	}
}
