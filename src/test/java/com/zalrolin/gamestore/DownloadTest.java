/*
 * Robolectric tests of the download flow against the test server. They cover a list cell
 * downloading through to install and the mobile-network warning. They also cover failure, retry
 * and pause, with the paused state read back from the download database, and install and remove
 * broadcasts changing the button. Finally they check the download manager's tabs, buttons and
 * delete dialogs. The helpers fake the network type and installed packages, look up download
 * records by the game's APK URL and read button labels. Several tests force a failure by putting a
 * directory where the APK file should go.
 */
package com.zalrolin.gamestore;

import static com.zalrolin.gamestore.DetailTest.detail;
import static com.zalrolin.gamestore.DetailTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler.State;
import com.zalrolin.gamestore.activity.*;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.download.DownloadInfo;
import com.zalrolin.gamestore.download.DownloadService;
import com.zalrolin.gamestore.download.ForDbUtils;
import com.zalrolin.gamestore.paths.StoragePaths;
import com.zalrolin.gamestore.receiver.AppChangeReciver;
import com.zalrolin.gamestore.widget.AnimDownloadProgressButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends StoreTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    static void network(int type) {
        // Switches the active network the app sees to the given type, e.g. TYPE_MOBILE to bring up
        // the data-cost warning.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(cm.getNetworkInfo(type));
    }

    /** Installs an app with a launcher activity, then tells the app as the system would. */
    static void install(String label, String pkg) throws Exception {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        // nonLocalizedLabel supplies the app name that installApps keys games by, e.g. 海岛农场 mapped
        // to com.example.farm.
        p.applicationInfo.nonLocalizedLabel = label;
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(p);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // A launcher activity with a MAIN/LAUNCHER filter lets a launch intent for the package
        // resolve, so tapping an open button starts an activity in this package.
        pm.addActivityIfNotPresent(main);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, f);
        broadcast(Intent.ACTION_PACKAGE_ADDED, pkg);
    }

    /** Robolectric registers the manifest's receiver without its data scheme, so the broadcast is handed over directly. */
    static void broadcast(String action, String pkg) {
        Application app = RuntimeEnvironment.getApplication();
        // Checks that the manifest still declares a receiver for the action, then calls it
        // directly with a package: data URI.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(action)));
        new AppChangeReciver().onReceive(app, new Intent(action, Uri.parse("package:" + pkg)));
        // Runs whatever the receiver posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper one task at a time until the condition holds. */
    static void step(String what, BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Twenty-second wall-clock limit; while the looper is idle it sleeps 5 ms so background
        // download threads can post more work.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            // Checking after every single task means the condition is seen as soon as it holds,
            // e.g. the LOADING state before later tasks move the download on.
            if (looper.isIdle()) Thread.sleep(5); else looper.runOneTask();
        }
    }

    static DownloadInfo record(int game) {
        // Records are keyed by URL, built from the game number (game 12 gives game12.apk); null
        // when no download was started for it.
        return DownloadService.getDownloadManager(RuntimeEnvironment.getApplication()).getDownloadInfo("http://www.gamestore.example/apk/game" + game + ".apk");
    }

    static File apk(String title) {
        // Downloaded packages are stored under StoragePaths.appDir and named by game title.
        return new File(StoragePaths.appDir + "/" + title + ".apk");
    }

    static String label(Activity a, int id) {
        return ((AnimDownloadProgressButton) a.findViewById(id)).getCurrentText().toString();
    }

    static void assertInstalls(Activity a, int id, File apk) {
        click(a.findViewById(id));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // Expects the standard package-install view intent for the downloaded file.
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    private static View cell(ListView list, String title) {
        // Only rows currently attached to the list are searched, so a title not yet laid out
        // returns null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_game_name);
            if (name != null && title.equals(name.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void listCellDownloadsToInstall() {
        // Wi-Fi avoids the mobile-data dialog, so the tap starts the download at once.
        network(ConnectivityManager.TYPE_WIFI);
        GameTypeActivity type = start(GameTypeActivity.class, new Intent(app, GameTypeActivity.class).putExtra("cateid", "62").putExtra("gameType", "休闲益智"));
        ListView list = DetailTest.list(type, R.id.lv_game_type_list);
        waitFor("the cells", () -> cell(list, "萌宠小镇") != null);
        assertEquals("下载", text(cell(list, "萌宠小镇"), R.id.tv_game_download));
        click(cell(list, "萌宠小镇").findViewById(R.id.tv_game_download));
        waitFor("the download", () -> "安装".equals(text(cell(list, "萌宠小镇"), R.id.tv_game_download)));
        View cell = cell(list, "萌宠小镇");
        // Game 12's record finished, and the cell shows its progress panel at 100 with a file of
        // round(0.3 × 1048576) = 314573 bytes.
        assertEquals(State.SUCCESS, record(12).getState());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.rl_download).getVisibility());
        assertEquals("下载完成", text(cell, R.id.tv_download_state));
        assertEquals(100, ((ProgressBar) cell.findViewById(R.id.pb_progress)).getProgress());
        assertEquals(Math.round(0.3 * 1048576), apk("萌宠小镇").length());
        assertEquals(Formatter.formatFileSize(app, apk("萌宠小镇").length()), text(cell, R.id.total_size));
        // The same button now installs the file.
        click(cell.findViewById(R.id.tv_game_download));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.fromFile(apk("萌宠小镇")), install.getData());
    }

    @Test
    public void mobileWarningRetryPauseAndStateKeptAcrossRestart() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        File apk = apk("方块消消看");
        // Replacing the APK path with a directory makes writing the download fail, which later
        // gives the retry state; mkdirs succeeds only because the path was deleted first.
        apk.delete();
        assertTrue(apk.mkdirs());
        GameDetailActivity a = detail("13");
        View button = a.findViewById(R.id.btn_game_detail_download);
        assertEquals("下载(0.2M)", label(a, R.id.btn_game_detail_download));
        click(button);
        assertEquals("检测到当前使用移动网络,为了避免产生流量费用建议切换至WIFI网络下载!", text(ShadowDialog.getLatestDialog(), R.id.dialog_tips));
        // The dialog's ok button only dismisses it, and no download record is created.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(record(13));
        click(button);
        // Its cancel button starts the download anyway, which fails on the directory.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_cancel));
        waitFor("the failure", () -> "重试".equals(label(a, R.id.btn_game_detail_download)));
        assertEquals(State.FAILURE, record(13).getState());
        // Removing the directory lets the retry write the file.
        assertTrue(apk.delete());

        click(button);
        assertEquals("继续下载", text(ShadowDialog.getLatestDialog(), R.id.alert_confirm_btn));
        // Called directly, the confirm leaves the record WAITING when checked at once; a second
        // tap on the button then pauses it, stored as CANCELLED and shown with the paused label.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_confirm_btn).performClick();
        assertEquals(State.WAITING, record(13).getState());
        button.performClick();
        advance(100);
        assertEquals(State.CANCELLED, record(13).getState());
        assertEquals("已暂停", label(a, R.id.btn_game_detail_download));

        // Obtains a manager through a wrapper whose getApplicationContext returns the wrapper
        // itself, then reads the stored record straight from the download database, where the
        // pause survives as CANCELLED.
        DownloadService.getDownloadManager(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        });
        assertEquals(State.CANCELLED, ((DownloadInfo) new ForDbUtils().getDownloadTaskDbUtils(app).findAll(DownloadInfo.class).get(0)).getState());
        network(ConnectivityManager.TYPE_WIFI);
        GameDetailActivity again = detail("13");
        // A fresh detail screen on Wi-Fi still shows the paused label, and one tap resumes to a
        // complete file of round(0.2 × 1048576) = 209715 bytes.
        assertEquals("已暂停", label(again, R.id.btn_game_detail_download));
        click(again.findViewById(R.id.btn_game_detail_download));
        waitFor("the resumed download", () -> "安装".equals(label(again, R.id.btn_game_detail_download)));
        assertEquals(Math.round(0.2 * 1048576), apk.length());
        assertInstalls(again, R.id.btn_game_detail_download, apk);
    }

    @Test
    public void installedGameOpensAndPackageBroadcastsUpdateIt() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        GameDetailActivity a = detail("14");
        click(a.findViewById(R.id.btn_game_detail_download));
        waitFor("the download", () -> "安装".equals(label(a, R.id.btn_game_detail_download)));
        // install() also broadcasts the addition, after which installApps maps the label to the
        // package and the button switches to open.
        install("海岛农场", "com.example.farm");
        assertEquals("com.example.farm", AppContext.installApps.get("海岛农场"));
        assertEquals("打开", label(a, R.id.btn_game_detail_download));
        click(a.findViewById(R.id.btn_game_detail_download));
        assertEquals("com.example.farm", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());

        // Removing the package and broadcasting the removal drops the map entry; a new detail
        // screen for game 14 then offers install rather than open.
        shadowOf(app.getPackageManager()).removePackage("com.example.farm");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.farm");
        waitFor("the removal", () -> !AppContext.installApps.containsKey("海岛农场"));
        assertEquals("安装", label(detail("14"), R.id.btn_game_detail_download));
    }

    @Test
    public void downloadManagerTabsButtonsAndDelete() throws Exception {
        install("幽林猎手", "com.example.hunter");
        // Cleared so the wait below sees the list rebuilt by the welcome screen, which now
        // includes the game installed just before.
        AppContext.localAPPList = null;
        start(WelcomeActivity.class, launcherIntent());
        waitFor("the user's games", () -> AppContext.localAPPList != null);
        assertEquals("幽林猎手", AppContext.localAPPList.get(0).getFileName());
        network(ConnectivityManager.TYPE_WIFI);
        click(detail("16").findViewById(R.id.btn_game_detail_download));
        waitFor("the download", () -> record(16) != null && record(16).getState() == State.SUCCESS);
        // Game 17 is made to fail with the directory trick, and the directory is then removed so a
        // retry can succeed.
        File blocked = apk("荒原枪神");
        blocked.delete();
        assertTrue(blocked.mkdirs());
        GameDetailActivity failed = detail("17");
        click(failed.findViewById(R.id.btn_game_detail_download));
        waitFor("the failure", () -> record(17) != null && record(17).getState() == State.FAILURE);
        assertTrue(blocked.delete());

        click(failed.findViewById(R.id.iv_head_bar_download));
        ViewPager pager = follow(failed, DownloadListActivityUpdate.class).findViewById(R.id.vp_manage);
        ListView loading = pager.getChildAt(0).findViewById(R.id.lv_download);
        waitFor("the list", () -> loading.getChildCount() == 1);
        View row = loading.getChildAt(0);
        TextView button = row.findViewById(R.id.tv_dlg_download);
        assertEquals("荒原枪神", text(row, R.id.tv_game_name));
        assertEquals("下载失败", text(row, R.id.tv_dlg_state));
        assertEquals("重试", button.getText().toString());
        button.performClick();
        step("loading", () -> record(17).getState() == State.LOADING);
        // Rebinding the row through the adapter, with the row as convertView, refreshes its texts
        // for the LOADING state; the state line then ends with a per-second speed.
        loading.getAdapter().getView(0, row, loading);
        assertEquals("暂停", button.getText().toString());
        assertTrue(text(row, R.id.tv_dlg_state).endsWith("/s"));
        button.performClick();
        waitFor("the pause", () -> "继续".equals(button.getText().toString()));
        DownloadInfo paused = record(17);
        assertEquals("已暂停", text(row, R.id.tv_dlg_state));
        assertTrue(paused.getProgress() > 0 && paused.getProgress() < paused.getFileLength());
        // The bar holds whole percent: 300000 of 629146 bytes gives 100 × 300000 / 629146 = 47,
        // and the size line shows the formatted bytes so far followed by a slash.
        assertEquals((int) (100 * paused.getProgress() / paused.getFileLength()), ((ProgressBar) row.findViewById(R.id.pb_progress)).getProgress());
        assertEquals(Formatter.formatFileSize(app, paused.getProgress()) + "/", text(row, R.id.progress_size));
        click(button);
        waitFor("the resumed download", () -> record(17).getState() == State.SUCCESS);
        // The resumed download completes the full round(0.6 × 1048576) = 629146 bytes.
        assertEquals(Math.round(0.6 * 1048576), apk("荒原枪神").length());

        click(failed.findViewById(R.id.iv_head_bar_download));
        DownloadListActivityUpdate m = follow(failed, DownloadListActivityUpdate.class);
        ViewPager tabs = m.findViewById(R.id.vp_manage);
        assertEquals(View.VISIBLE, tabs.getChildAt(0).findViewById(R.id.tv_download_statu).getVisibility());
        RadioGroup group = m.findViewById(R.id.tabs);
        // Checking the second radio button switches the pager to the finished tab.
        group.check(group.getChildAt(1).getId());
        ListView done = tabs.getChildAt(1).findViewById(R.id.lv_download);
        // The finished list holds three rows, headed by the game installed outside the store.
        waitFor("the finished list", () -> done.getChildCount() == 3);
        assertEquals(1, tabs.getCurrentItem());
        assertEquals("幽林猎手", text(done.getChildAt(0), R.id.tv_game_name));
        assertEquals("打开", text(done.getChildAt(0), R.id.tv_dlg_download));
        click(done.getChildAt(0).findViewById(R.id.tv_dlg_download));
        assertEquals("com.example.hunter", shadowOf(m).getNextStartedActivity().getComponent().getPackageName());
        click(done.getChildAt(0).findViewById(R.id.delete));
        assertEquals("该游戏不是通过示例应用商店下载，请到桌面删除！", text(ShadowDialog.getLatestDialog(), R.id.tv_dlg_lable));
        // For that game the dialog only explains that it cannot be deleted here, and btn_dlg_com
        // closes it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dlg_com));

        assertEquals("赤焰战车", text(done.getChildAt(1), R.id.tv_game_name));
        assertEquals("安装", text(done.getChildAt(1), R.id.tv_dlg_download));
        click(done.getChildAt(1).findViewById(R.id.delete));
        assertEquals("删除赤焰战车,同时删除安装包?", text(ShadowDialog.getLatestDialog(), R.id.tv_dlg_lable));
        // For a store download, btn_dlg_com leaves the APK in place.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dlg_com));
        assertTrue(apk("赤焰战车").exists());
        click(done.getChildAt(1).findViewById(R.id.delete));
        // btn_dlg_canle deletes the APK, the game 16 record and its row, leaving one entry in the
        // download database.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dlg_canle));
        assertFalse(apk("赤焰战车").exists());
        assertNull(record(16));
        assertEquals(2, done.getAdapter().getCount());
        assertEquals(1, new ForDbUtils().getDownloadTaskDbUtils(app).findAll(DownloadInfo.class).size());
    }
}
