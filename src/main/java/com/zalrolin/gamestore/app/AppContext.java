/*
 * Sets up process-wide state when the application starts and exposes it through static members:
 * the instance itself, one shared HttpUtils, the installed-app map and a list of local download
 * entries. onCreate stores the instance first, then builds the installed-app map, the HTTP client,
 * the image loader and the push handlers. Every static helper that reads appContext or httpUtils
 * therefore depends on onCreate having run. removeAppInfo keeps installApps and localAPPList in
 * step when a package goes away and then tells DataChanger listeners to refresh. Two factory
 * methods open the download-task and gift databases on demand.
 */
package com.zalrolin.gamestore.app;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.download.DataChanger;
import com.zalrolin.gamestore.download.DownloadInfo;
import com.zalrolin.gamestore.install.PackageUtils;
import com.zalrolin.gamestore.paths.StoragePaths;
import com.zalrolin.gamestore.util.LogUtils2;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppContext extends Application {
	
	/**
	 * 定义此程序中的线程个数
	 */
	public static final int threadNum = 6;
	/**
	 * Set in onCreate and null until then, so getInstance returns null and installApk cannot start
	 * an activity before the application has been created.
	 */
	private static AppContext appContext;
	
	private static HttpUtils httpUtils;
	
	/**
	 * Shared list of local download entries. It is only read and pruned here, so whichever code
	 * fills it owns its contents, and removeAppInfo skips it while it is null.
	 */
	public static List<DownloadInfo>  localAPPList;
	
	/**
	 * Installed non-system apps, keyed by app label with the package name as value. It is built
	 * once in onCreate and pruned by removeAppInfo, and PackageUtils.isInstalledApp looks labels
	 * up here.
	 */
	public static Map<String,String> installApps;

	public static HttpUtils getHttpUtils() {
		return httpUtils;
	}

	public static AppContext getInstance(){
		return appContext;
	}
	
	//初始化游戏dbUtils
	public static  DbUtils initGameDBUtils(Context context){
		DbUtils.DaoConfig config=new DbUtils.DaoConfig(context);
		config.setDbName("downloadTask.db");
		config.setDbVersion(1);
		return DbUtils.create(config);
	}
	
	//初始化礼包dbUtils
	public static  DbUtils initGiftDBUtils(Context context){
		DbUtils.DaoConfig config=new DbUtils.DaoConfig(context);
		config.setDbName("giftNumber.db");
		config.setDbVersion(1);
		config.setDbDir(StoragePaths.giftDir);
		return DbUtils.create(config);
	}
	
	
	
	//加载默认显示图片
	private void initImageLoader() {
		// Default options for every display call. RGB_565 uses 2 bytes per pixel instead of the 4
		// of ARGB_8888, corners are rounded with radius 20, and one placeholder drawable covers
		// loading, an empty URI and failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(20))
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageForEmptyUri(R.drawable.xx)
		.showImageOnFail(R.drawable.xx)
		.showImageOnLoading(R.drawable.xx).build();
		// Initialize ImageLoader with created configuration. Do it once.
		File cacheDir = StorageUtils.getOwnCacheDirectory(this, "imageloaderCache");//获取到缓存的目录地址
		LogUtils2.logDebug(cacheDir.toString());
		// The disk cache object lives under the imageloaderCache directory and diskCacheSize is
		// given 50*1024*1024 = 52,428,800 bytes. The memory cache is built with a 2*1024*1024 =
		// 2,097,152 byte limit. Three loader threads run at Thread.MIN_PRIORITY+2, which is 3.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.defaultDisplayImageOptions(options)
		.denyCacheImageMultipleSizesInMemory()
		.diskCache(new UnlimitedDiskCache(cacheDir))//自定义缓存路径
		.diskCacheExtraOptions(480, 800, null)
		.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
		.diskCacheSize(50*1024*1024)
		.imageDecoder(DefaultConfigurationFactory.createImageDecoder(true))
		.memoryCache(new UsingFreqLimitedMemoryCache(2*1024*1024))
		.memoryCacheSizePercentage(25)
		.threadPoolSize(3)//线程池加载的数量
		.threadPriority(Thread.MIN_PRIORITY+2)
		.build();
		// ImageLoader is a singleton, and onCreate runs once per process, which keeps this init to
		// a single call.
		ImageLoader.getInstance().init(config);
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before getUserAppMap, which reads the context through
		// AppContext.getInstance(). In the other order that call would get null.
		appContext=this;
		installApps=PackageUtils.getUserAppMap();
		if(installApps!=null){
			LogUtils2.logInfo(installApps.toString());
		}
		// One client for the whole app, created with a 5000 ms connection timeout. getHttpUtils
		// returns null until this line has run.
		httpUtils = new HttpUtils(5000);
		initImageLoader();
		initMyPush();
	}
	
   
	/**
	 * Registers two handlers with the push SDK: one decides how incoming messages are shown, and
	 * the other reacts to notification clicks that carry a custom action.
	 */
	private void initMyPush() {
		PushAgent mPushAgent = PushAgent.getInstance(this);

		mPushAgent.setDebugMode(true);
		mPushAgent.setPushCheck(true);
		
		UmengMessageHandler messageHandler = new UmengMessageHandler(){
			@Override
			public void dealWithCustomMessage(final Context context, final UMessage msg) {
				// The work is queued through a Handler. UTrack records the message as clicked
				// before msg.custom is shown as a long toast.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						//调用SDK内部方法统计消息点击数
                         UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
						Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
					}
				});
			}
			@Override
			public Notification getNotification(Context context, UMessage msg) {
				System.out.println(msg.builder_id+"----");
				// Only msg.builder_id == 1 gets the custom notification_view layout; any other value goes
				// to the default handler.
				switch (msg.builder_id) {
				case 1:
					//用户自定义消息展示
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
					RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
					myNotificationView.setTextViewText(R.id.notification_title, msg.title);
					myNotificationView.setTextViewText(R.id.notification_text, msg.text);
					myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
					myNotificationView.setImageViewResource(R.id.notification_small_icon,getSmallIconId(context, msg));
					// Title, text and icons are set both on the RemoteViews and on the builder. A
					// small icon is required for Android to post the notification.
					builder.setContent(myNotificationView)
					.setSmallIcon(getSmallIconId(context, msg))
					.setContentTitle(msg.title)
					.setContentText(msg.text)
					.setTicker(msg.ticker)
					.setAutoCancel(true);
					Notification mNotification = builder.build();
					//显式设置自定义视图
					mNotification.contentView = myNotificationView;
					return mNotification;
				default:
					return super.getNotification(context, msg);
				}
			}
		};
		mPushAgent.setMessageHandler(messageHandler);
		
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
				System.out.println("custom"+msg.custom);
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);

	}

	/**
	 * 安装应用
	 * 
	 * @param filePath
	 */
	public static void installApk(String filePath) {
		Intent intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
		// context, not from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)),
				"application/vnd.android.package-archive");
		appContext.startActivity(intent);
	}
	
	/**
	 * 从已安装应用记录中移除
	 * 
	 * @param packageName
	 */
	public static void removeAppInfo(final String packageName){
		// Runs on a new thread, so the caller returns at once and the collections change later.
		// Example: if installApps holds "My Game" -> "com.example.game",
		// removeAppInfo("com.example.game") sets keyApp to "My Game" and removes that entry. It
		// then removes the DownloadInfo whose file name is "My Game" and notifies listeners.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Stays null when no entry has this package name. Removing a null key from the
				// HashMap built by getUserAppMap then changes nothing, and the localAPPList step
				// is skipped.
				String keyApp=null;
				if(AppContext.installApps!=null){
					Iterator<Map.Entry<String, String>> iterator=AppContext.installApps.entrySet().iterator();
					while(iterator.hasNext()){
						Map.Entry<String, String> entry=iterator.next();
						// Matches on the value, which is the package name, and takes the first
						// hit. The key it yields is the label.
						if(entry.getValue().equals(packageName)){
							keyApp=entry.getKey();
							break;
						}
					}
					AppContext.installApps.remove(keyApp);
				}
				if(AppContext.localAPPList!=null&&keyApp!=null){
					DownloadInfo downloadInfo=null;
					// There is no break, so if several entries share the file name, the last one
					// is removed. The label is compared with getFileName, so a download is only
					// pruned when its file name equals the app label.
					for(DownloadInfo temp:AppContext.localAPPList){
						if(temp.getFileName().equals(keyApp)){
							downloadInfo=temp;
						}
					}
					AppContext.localAPPList.remove(downloadInfo);
				}
				// Fires even when nothing was removed.
				DataChanger.getInstance().notifyDownloadDataChange();
			}
		}).start();
		
	}


}
