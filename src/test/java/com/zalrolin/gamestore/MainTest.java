/*
 * Robolectric tests that drive MainActivity against the store server replacement: tab switching,
 * the top bar, the double-back exit, the settings entries, clearing the cache, the version check
 * and the push handlers. The server's JSON data is shared by every test in the JVM, so a test that
 * edits it takes a deep copy first and writes each saved key back in a finally block. Most steps
 * click a view and then check what the app queued. That is either the next started activity, read
 * through opens, or a dialog, found through dialog by polling the main looper until one shows the
 * expected text.
 */
package com.zalrolin.gamestore;

import static com.zalrolin.gamestore.DetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.zalrolin.gamestore.activity.AboutUsActivity;
import com.zalrolin.gamestore.activity.DownloadListActivityUpdate;
import com.zalrolin.gamestore.activity.MainActivity;
import com.zalrolin.gamestore.activity.MyGiftActivity;
import com.zalrolin.gamestore.activity.SearchActivity;
import com.zalrolin.gamestore.download.DownloadService;
import com.zalrolin.gamestore.fragment.GameFragment;
import com.zalrolin.gamestore.fragment.GiftFragment;
import com.zalrolin.gamestore.fragment.HomeTabFragment;
import com.zalrolin.gamestore.fragment.SettingsFragment;
import com.zalrolin.gamestore.paths.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends StoreTestBase {
    /**
     * shadowOf(app) records every started service and activity in a queue, and each getNext call
     * takes one entry off it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // DownloadService started, bottom tabs switch fragments, tv_set checks settings, top bar targets, double back exits
    @Test
    public void tabsTopBarAndDoubleBack() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        // Starting MainActivity queues DownloadService, so the service intent is the next one in
        // the queue.
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        RadioGroup tabs = main.findViewById(R.id.rg_menu);
        // Indexed like the radio buttons in rg_menu, so clicking child i must show kinds[i].
        Class<?>[] kinds = {HomeTabFragment.class, GiftFragment.class, GameFragment.class, SettingsFragment.class};
        assertEquals(kinds[0], shown(main).getClass());
        // The order 1, 2, 3, 0 makes each click a real switch, and the walk ends back on the home
        // tab before tv_set is tried.
        for (int i : new int[]{1, 2, 3, 0}) {
            tabs.getChildAt(i).performClick();
            // The fragment transaction is posted, so the looper must run once before the container
            // holds the new fragment.
            advance(0);
            assertEquals(kinds[i], shown(main).getClass());
        }
        click(main.findViewById(R.id.tv_set));
        // tv_set opens no activity; it checks the radio button at index 3, which in turn shows
        // SettingsFragment.
        assertTrue(((RadioButton) tabs.getChildAt(3)).isChecked());
        assertEquals(SettingsFragment.class, shown(main).getClass());
        opens(main.findViewById(R.id.tv_download_manage), DownloadListActivityUpdate.class);
        opens(main.findViewById(R.id.tv_my_gift), MyGiftActivity.class);
        opens(main.findViewById(R.id.tv_search), SearchActivity.class);

        // Moves the clock clear of any earlier press, so the next back press starts a fresh exit
        // window.
        advance(3000);
        int toasts = ShadowToast.shownToastCount();
        main.onBackPressed();
        advance(2500);
        main.onBackPressed();
        // Presses 2500 ms apart both toast, so the second one counted as a new first press and the
        // window is no longer than 2500 ms.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A third press 1000 ms after the second falls inside that window and finishes the
        // activity.
        advance(1000);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    // Settings entries, clear cache, the version check's three answers; the update download, its notification, its entry under 已下载 and fromNoti back to Main
    @Test
    public void settingsCacheAndVersionCheck() throws Exception {
        // The live object the server answers version checks from, so each addProperty below
        // changes the next answer.
        JsonObject version = server.data().getAsJsonObject("version");
        JsonObject saved = version.deepCopy();
        try {
            MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
            // Starting main runs a version check on the default data, which offers V2.0. That
            // dialog's message sits in up_title, and dismissing it with up_later clears the way
            // for the settings clicks.
            click(dialog(R.id.up_title, "发现一个新版本V2.0,请及时更新!").findViewById(R.id.up_later));
            click(main.findViewById(R.id.tv_set));
            View settings = shown(main).getView();
            opens(settings.findViewById(R.id.settings_download), DownloadListActivityUpdate.class);
            opens(settings.findViewById(R.id.settings_gift), MyGiftActivity.class);
            opens(settings.findViewById(R.id.settings_about), AboutUsActivity.class);

            // An empty file in the image loader's disk cache directory makes the clearing visible
            // as a deleted file.
            File cached = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "cached");
            cached.getParentFile().mkdirs();
            new FileOutputStream(cached).close();
            click(settings.findViewById(R.id.settings_cache));
            click(confirm("是否清除缓存?").findViewById(R.id.alert_confirm_btn));
            assertFalse(cached.exists());
            assertEquals("缓存已清除!", ShadowToast.getTextOfLatestToast());
            assertEquals("0M", ((TextView) settings.findViewById(R.id.cacheSize)).getText().toString());

            // With versionCode 1 no newer version is offered, the confirm button is hidden and
            // only cancel closes the dialog.
            version.addProperty("versionCode", 1);
            click(settings.findViewById(R.id.settings_update));
            Dialog latest = confirm("已是最新版本,无需更新!");
            assertFalse(latest.findViewById(R.id.alert_confirm_btn).isShown());
            click(latest.findViewById(R.id.alert_cancel_btn));

            // With versionCode 2 the update dialog comes back, and here its confirm button starts
            // the download.
            version.addProperty("versionCode", 2);
            click(settings.findViewById(R.id.settings_update));
            Dialog update = confirm("发现一个新版本V2.0,请及时更新!");
            assertEquals("以后再说", ((TextView) update.findViewById(R.id.alert_cancel_btn)).getText().toString());
            click(update.findViewById(R.id.alert_confirm_btn));
            assertFalse(update.isShowing());
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification[] n = new Notification[1];
            // Polls until the notification under UPDATE_NOTIFY_ID reads 下载完成. The one-slot array
            // lets the lambda hand that notification out to the lines below.
            waitFor("the update download", () -> (n[0] = shadowOf(nm).getNotification(DownloadService.UPDATE_NOTIFY_ID)) != null
                    && "下载完成".equals(n[0].extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
            File apk = new File(StoragePaths.appDir, "新的app2.0.apk");
            // 0.4 MB in bytes: 0.4 × 1048576 = 419430.4, which rounds to 419430.
            assertEquals(Math.round(0.4 * 1048576), apk.length());
            // When the download finishes, the app asks to install it with an ACTION_VIEW intent on
            // the apk's path and the package-archive MIME type.
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals(apk.getPath(), install.getData().getPath());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // Starts the download manager with the intent saved in the notification's
            // PendingIntent, as a tap on the notification would.
            DownloadListActivityUpdate manager = start(DownloadListActivityUpdate.class, shadowOf(n[0].contentIntent).getSavedIntent());
            RadioGroup tabs = manager.findViewById(R.id.tabs);
            // Index 1 is the 已下载 tab. Its list is on the ViewPager's second child.
            tabs.check(tabs.getChildAt(1).getId());
            ListView done = ((ViewPager) manager.findViewById(R.id.vp_manage)).getChildAt(1).findViewById(R.id.lv_download);
            waitFor("the update under 已下载", () -> done.getChildCount() > 0);
            // The update is expected as the last row of the finished list.
            View row = done.getChildAt(done.getChildCount() - 1);
            assertEquals("六块返", text(row, R.id.tv_game_name));
            assertEquals("安装", text(row, R.id.tv_dlg_download));
            assertEquals(R.drawable.six_back, shadowOf(((ImageView) row.findViewById(R.id.iv_recommend_game)).getDrawable()).getCreatedFromResId());
            // A manager opened from the notification starts MainActivity when it is closed with
            // back.
            manager.onBackPressed();
            assertTrue(manager.isFinishing());
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

            // v_status 1 makes the update forced: the dialog cannot be cancelled, and its cancel
            // button reads 退出 and finishes main.
            version.addProperty("v_status", 1);
            click(settings.findViewById(R.id.settings_update));
            Dialog forced = confirm("发现一个新版本V2.0,请及时更新!");
            assertFalse(shadowOf(forced).isCancelable());
            TextView exit = forced.findViewById(R.id.alert_cancel_btn);
            assertEquals("退出", exit.getText().toString());
            assertFalse(main.isFinishing());
            click(exit);
            assertTrue(main.isFinishing());
        } finally {
            for (String k : saved.keySet()) version.add(k, saved.get(k));
        }
    }

    // AppContext's push handlers: a type 1 message gets the notification_view layout with its title and text; custom message and action toast
    @Test
    public void pushHandlers() {
        PushAgent agent = PushAgent.getInstance(app);
        UMessage msg = new UMessage();
        msg.builder_id = 1;
        msg.title = "新礼包上线";
        msg.text = "星河远征新手礼包限时领取";
        msg.custom = "custom-action";
        Notification n = agent.getMessageHandler().getNotification(app, msg);
        // Inflates the RemoteViews into a throwaway parent so that its text views can be read.
        View view = n.contentView.apply(app, new FrameLayout(app));
        assertEquals(msg.title, ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
        assertEquals(msg.text, ((TextView) view.findViewById(R.id.notification_text)).getText().toString());
        // The click handler shows msg.custom as a toast at once.
        agent.getNotificationClickHandler().dealWithCustomAction(app, msg);
        assertEquals("custom-action", ShadowToast.getTextOfLatestToast());
        msg.custom = "custom-message";
        // The message handler posts its toast, so advance(0) must run before the latest toast is
        // read.
        agent.getMessageHandler().dealWithCustomMessage(app, msg);
        advance(0);
        assertEquals("custom-message", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the fragment currently in the frameLayout container, or null if it is empty.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /**
     * Fails unless the click is handled and the queue's next started activity is the target. A
     * stale intent left in the queue would make this check fail.
     */
    private void opens(View view, Class<?> target) {
        click(view);
        assertEquals(target.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static Dialog confirm(String message) {
        return dialog(R.id.alert_confirm_msg, message);
    }

    /**
     * Polls through waitFor, which gives up after 20 s. Each pass scans every dialog shown so far
     * and keeps the last one that is still showing and whose view id holds exactly the message.
     * Skipping dismissed dialogs stops a dialog from an earlier step from matching.
     */
    private static Dialog dialog(int id, String message) {
        Dialog[] found = new Dialog[1];
        waitFor(message, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView msg = d.isShowing() ? d.findViewById(id) : null;
                if (msg != null && message.equals(msg.getText().toString())) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
