/*
 * Robolectric tests of the welcome screen and the guide behind it. They cover the skip countdown,
 * the network toast, the installed-game check and the icon copy, the start picture's tap targets,
 * and guide paging. Both tests edit the shared server's startpic data, and the first also edits
 * its first game, restoring them in finally. WithGame installs a package before AppContext starts,
 * so the installed-game check has a match to report.
 */
package com.zalrolin.gamestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.http.HttpHandler;
import com.zalrolin.gamestore.activity.GameDetailActivity;
import com.zalrolin.gamestore.activity.GiftDetailActivity;
import com.zalrolin.gamestore.activity.GuideActivity;
import com.zalrolin.gamestore.activity.MainActivity;
import com.zalrolin.gamestore.activity.WebviewActivity;
import com.zalrolin.gamestore.activity.WelcomeActivity;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.download.DownloadInfo;
import com.zalrolin.gamestore.paths.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest extends StoreTestBase {

    /** The app with the game 星河远征 installed before it starts. */
    public static class WithGame extends AppContext {
        @Override
        public void onCreate() {
            // The package is installed before super.onCreate, so anything the app reads at start
            // already sees it.
            PackageInfo p = new PackageInfo();
            p.packageName = "com.example.xinghe";
            p.applicationInfo = new ApplicationInfo();
            p.applicationInfo.packageName = p.packageName;
            p.applicationInfo.nonLocalizedLabel = "星河远征";
            shadowOf(getPackageManager()).installPackage(p);
            super.onCreate();
        }
    }

    // Countdown 3..0 to the guide, wifi toast, checkgame list, icon copied, no picture at status 0; guide pages to Main; a later start skips to Main
    @Test
    @Config(application = WithGame.class)
    public void countdownGuideAndLaterStart() throws Exception {
        JsonObject pic = server.data().getAsJsonObject("startpic");
        JsonObject game = server.data().getAsJsonArray("games").get(0).getAsJsonObject();
        // Kept to restore later. The list is set to null before each start so waitFor can tell
        // when the new checkgame answer has arrived.
        List<DownloadInfo> before = AppContext.localAPPList;
        try {
            // Status 0 means no start picture is shown.
            pic.addProperty("status", 0);
            // A connected wifi network makes the welcome screen show the wifi toast.
            connectivity().setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            File icon = new File(StoragePaths.appDir, "appIcon.png");
            // Deleting the icon first means its length below shows the copy made during this
            // start.
            icon.delete();
            AppContext.localAPPList = null;
            List<String> labels = new ArrayList<>();
            WelcomeActivity welcome = launch(labels);
            // Nothing is started straight after launch; the countdown has to run first.
            assertNull(next(welcome));
            advance(1000);
            // Within 1000 ms of looper time the label steps 3, 2, 1, 0 and the activity finishes.
            assertEquals(Arrays.asList("点击跳过3", "点击跳过2", "点击跳过1", "点击跳过0"), labels);
            assertTrue(welcome.isFinishing());
            assertEquals("当前使用wifi网络!", ShadowToast.getTextOfLatestToast());
            waitFor("the checkgame answer", () -> AppContext.localAPPList != null);
            assertEquals(1, AppContext.localAPPList.size());
            DownloadInfo mine = AppContext.localAPPList.get(0);
            assertEquals("星河远征", mine.getFileName());
            assertEquals(HttpHandler.State.SUCCESS, mine.getState());
            // 0.6 MB in bytes: 0.6 × 1048576 = 629145.6, which the cast truncates to 629145.
            assertEquals((long) (0.6 * 1024 * 1024), mine.getFileLength());
            assertFalse(welcome.findViewById(R.id.iv_welcome_pic).isShown());
            // The icon is copied from the assets at full length.
            assertEquals(welcome.getAssets().open("appIcon.png").readAllBytes().length, icon.length());

            GuideActivity guide = follow(welcome, GuideActivity.class);
            ViewPager pager = guide.findViewById(R.id.guide_view_pager);
            View button = guide.findViewById(R.id.start_use_button);
            assertTrue(guide.findViewById(R.id.pager_dot_indicator).isShown());
            assertEquals(4, pager.getAdapter().getCount());
            for (int i = 0; i < 4; i++) {
                pager.setCurrentItem(i, false);
                // The start button is shown only on the last page, index 3.
                assertEquals(i == 3, button.isShown());
            }
            click(button);
            assertTrue(guide.isFinishing());
            assertEquals(MainActivity.class.getName(), next(guide).getComponent().getClassName());

            // A game whose size is no number is left out of the list; the start goes on.
            game.addProperty("size", "");
            AppContext.localAPPList = null;
            WelcomeActivity again = start(WelcomeActivity.class, launcherIntent());
            waitFor("the second checkgame answer", () -> AppContext.localAPPList != null);
            assertTrue(AppContext.localAPPList.isEmpty());
            // Tapping skip ends the welcome screen at once.
            click(again.findViewById(R.id.tv_skip));
            assertTrue(again.isFinishing());
            GuideActivity later = follow(again, GuideActivity.class);
            // On a later start the guide finishes at once, without inflating its pager, and
            // forwards to Main.
            assertTrue(later.isFinishing());
            assertNull(later.findViewById(R.id.guide_view_pager));
            assertEquals(MainActivity.class.getName(), next(later).getComponent().getClassName());
            // After skip, the countdown starts nothing more.
            advance(5000);
            assertNull(next(again));
        } finally {
            game.addProperty("size", 0.6);
            pic.addProperty("status", 1);
            AppContext.localAPPList = before;
        }
    }

    // The start picture's tap opens a web page / game detail / gift detail by type and stops the countdown; empty url or no network leaves the countdown to the guide
    @Test
    public void startPictureTargets() {
        JsonObject pic = server.data().getAsJsonObject("startpic");
        JsonObject saved = pic.deepCopy();
        try {
            // Each row holds the picture type, its url, the expected target activity and the extra
            // that carries the url: 3 opens gift detail (snid), 1 a web page (adUrl), 2 game
            // detail (specialid).
            Object[][] cases = {{3, "101", GiftDetailActivity.class, "snid"}, {1, "http://www.gamestore.example/game/1.html", WebviewActivity.class, "adUrl"},
                    {2, "1", GameDetailActivity.class, "specialid"}};
            for (Object[] c : cases) {
                pic.addProperty("type", (Integer) c[0]);
                pic.addProperty("url", (String) c[1]);
                WelcomeActivity welcome = showPicture();
                click(welcome.findViewById(R.id.iv_welcome_pic));
                Intent target = next(welcome);
                assertEquals(((Class<?>) c[2]).getName(), target.getComponent().getClassName());
                assertEquals(c[1], target.getStringExtra((String) c[3]));
                assertTrue(welcome.isFinishing());
                // A tap stops the countdown, so 5000 ms later no second activity is queued.
                advance(5000);
                assertNull(next(welcome));
            }
            // With an empty url a tap does nothing and the countdown still reaches the guide.
            pic.addProperty("url", "");
            WelcomeActivity welcome = showPicture();
            click(welcome.findViewById(R.id.iv_welcome_pic));
            assertNull(next(welcome));
            advance(5000);
            assertEquals(GuideActivity.class.getName(), next(welcome).getComponent().getClassName());

            // With no active network the app shows a toast, no picture, and still goes to the
            // guide.
            connectivity().setActiveNetworkInfo(null);
            welcome = start(WelcomeActivity.class, launcherIntent());
            advance(5000);
            assertEquals("网络未连接!", ShadowToast.getTextOfLatestToast());
            assertFalse(welcome.findViewById(R.id.iv_welcome_pic).isShown());
            assertEquals(GuideActivity.class.getName(), next(welcome).getComponent().getClassName());
        } finally {
            for (String k : saved.keySet()) pic.add(k, saved.get(k));
        }
    }

    /**
     * The picture becomes visible only after the server's startpic answer is handled, so this
     * waits for it.
     */
    private static WelcomeActivity showPicture() {
        WelcomeActivity welcome = start(WelcomeActivity.class, launcherIntent());
        View picture = welcome.findViewById(R.id.iv_welcome_pic);
        waitFor("the start picture", () -> picture.getVisibility() == View.VISIBLE);
        return welcome;
    }

    private static WelcomeActivity launch(List<String> labels) {
        // Only create runs at first, so the watcher is attached before start and resume begin the
        // countdown and no label change is missed.
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class, launcherIntent()).create();
        TextView skip = c.get().findViewById(R.id.tv_skip);
        labels.add(skip.getText().toString());
        skip.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int d) {}
            public void onTextChanged(CharSequence s, int a, int b, int d) {}
            public void afterTextChanged(Editable s) {
                labels.add(s.toString());
            }
        });
        return c.start().postCreate(null).resume().visible().get();
    }

    private static Intent next(Activity a) {
        // Reading the intent takes it off the queue, so each call returns the next one or null.
        return shadowOf(a).getNextStartedActivity();
    }

    private static ShadowConnectivityManager connectivity() {
        return shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
    }
}
