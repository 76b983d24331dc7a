/*
 * Robolectric tests for the game detail screen against the server from StoreTestBase. They cover
 * reaching a game from a category list, its description, screenshots, suggestions, guides and gift
 * links. They also check one-time feedback and the intents built for share targets, plus the
 * no-gift, early-tap and unknown-game cases. The static helpers detail, text and list are also
 * used by DownloadTest.
 */
package com.zalrolin.gamestore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalrolin.gamestore.activity.*;
import com.zalrolin.gamestore.bean.GameInfo;
import com.zalrolin.gamestore.paths.StoragePaths;
import com.zalrolin.gamestore.pulllistview.PullToRefreshListView;
import com.zalrolin.gamestore.widget.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DetailTest extends StoreTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts the detail screen for a game id through the specialid extra and returns only once its
     * loading panel is gone.
     */
    static GameDetailActivity detail(String id) {
        GameDetailActivity a = start(GameDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("specialid", id));
        waitFor("game " + id, () -> a.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        return a;
    }

    static String text(Object in, int id) {
        // Accepts an Activity, a Dialog or a View; any other object fails the cast to View, and
        // the view found must be a TextView.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static ListView list(Activity a, int id) {
        // The pull-to-refresh wrapper holds the real ListView, whose adapter and item clicks the
        // tests use.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    static void pick(AdapterView<?> list, int position) {
        // Passes no row view and id 0, so it suits only listeners that act on the position.
        list.performItemClick(null, position, 0);
        advance(10);
    }

    static Intent next(Activity a, int id, Class<?> type) {
        click(a.findViewById(id));
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // call sees the next start; a click that starts nothing leaves i null and fails on
        // getComponent.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    static GridView share(Activity a, int id) {
        click(a.findViewById(id));
        // Fails with a ClassCastException if the click showed some other kind of dialog.
        return ((ShareDialog) ShadowDialog.getLatestDialog()).getGridView();
    }

    static PopupWindow popup(Activity a, int id) {
        click(a.findViewById(id));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void detailFromCategoryCellShowsGameAndLinks() {
        GameTypeActivity type = start(GameTypeActivity.class, new Intent(app, GameTypeActivity.class).putExtra("cateid", "61").putExtra("gameType", "角色扮演"));
        ListView games = list(type, R.id.lv_game_type_list);
        waitFor("the category", () -> games.getAdapter() != null && games.getAdapter().getCount() > 8);
        pick(games, 1);
        GameDetailActivity a = follow(type, GameDetailActivity.class);
        AdapterView<?> shots = a.findViewById(R.id.hlv_game_detail_app_screenshot);
        GridView guess = a.findViewById(R.id.gridView_detail);
        ViewGroup guides = a.findViewById(R.id.ll_game_detail_gl_container);
        waitFor("the detail", () -> "星河远征".equals(text(a, R.id.tv_game_detail_title)) && guess.getAdapter() != null && guides.getChildCount() > 0);
        assertEquals("角色扮演", text(a, R.id.tv_game_detail_classic));
        assertEquals(4.5f, ((RatingBar) a.findViewById(R.id.rb_game_detail_rating)).getRating(), 0.01);
        ViewGroup desc = a.findViewById(R.id.tv_game_detail_desc);
        TextView body = (TextView) desc.getChildAt(0);
        assertTrue(body.getText().toString().contains("组建自己的星际舰队"));
        // The collapsed description shows 3 lines; one click on its container expands it to
        // Integer.MAX_VALUE lines and changes the second child's label.
        assertEquals(3, body.getMaxLines());
        click(desc);
        assertEquals("收起", ((TextView) desc.getChildAt(1)).getText().toString());
        assertEquals(Integer.MAX_VALUE, body.getMaxLines());

        assertEquals(3, shots.getAdapter().getCount());
        pick(shots, 2);
        ViewPager pager = follow(a, BigScreenShotActivity.class).findViewById(R.id.vp_big_screen_shot);
        assertEquals(3, pager.getAdapter().getCount());
        // The big-screenshot pager opens at the picked index, 2 of 3.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(4, guess.getAdapter().getCount());
        pick(guess, 3);
        // The suggestion grid starts another detail screen carrying the picked game's id as
        // specialid.
        assertEquals(String.valueOf(((GameInfo) guess.getAdapter().getItem(3)).id), shadowOf(a).getNextStartedActivity().getStringExtra("specialid"));
        assertEquals(2, guides.getChildCount());
        assertEquals("星河远征新手入门攻略", ((TextView) guides.getChildAt(0)).getText().toString());
        click(guides.getChildAt(1));
        assertEquals("2", follow(a, GongLueDetailActivity.class).getIntent().getStringExtra("contentId"));
        assertEquals("1", next(a, R.id.btn_game_detail_godLue, AllGongLueActivity.class).getStringExtra("specialid"));
        next(a, R.id.iv_head_bar_search, SearchActivity.class);
        next(a, R.id.iv_head_bar_download, DownloadListActivityUpdate.class);
        assertEquals("领取礼包", text(a, R.id.btn_game_detail_fanli));
        click(a.findViewById(R.id.btn_game_detail_fanli));
        GameRelativeGiftActivity gifts = follow(a, GameRelativeGiftActivity.class);
        waitFor("the game's gifts", () -> "4款".equals(text(gifts, R.id.tv_header_game_gift_desc)));
        assertEquals(5, ((ListView) gifts.findViewById(R.id.lv_gift_list)).getAdapter().getCount());
    }

    @Test
    public void feedbackIsSentOnceAndShareBuildsIntents() throws Exception {
        GameDetailActivity a = detail("2");
        // A baseline count of feedback requests for game 2 with reason 2 is taken first, so only
        // the change is asserted.
        int before = sent("2", "2");
        PopupWindow popup = popup(a, R.id.ll_game_detail_feedback);
        assertTrue(popup.isShowing());
        // Row 1 of the popup submits reason "2"; the toast, one more recorded request and the
        // closed popup show it went through.
        pick((ListView) popup.getContentView(), 1);
        waitFor("the feedback", () -> "已反馈".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, sent("2", "2"));
        assertFalse(popup.isShowing());
        ShadowToast.reset();
        // A second pick, this time of row 0, shows the same toast but records nothing new and
        // never sends reason "1", so feedback for a game is accepted once.
        pick((ListView) popup(a, R.id.ll_game_detail_feedback).getContentView(), 0);
        advance(500);
        assertEquals("已反馈", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, sent("2", "2"));
        assertEquals(0, sent("2", "1"));

        GridView share = share(a, R.id.iv_head_bar_share);
        assertEquals(6, share.getAdapter().getCount());
        // Position 0 before any target package is installed gives only the toast and starts no
        // activity.
        pick(share, 0);
        assertEquals("该应用未安装！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // install registers each package with a launcher activity and broadcasts its addition.
        DownloadTest.install("微信", "com.tencent.mm");
        DownloadTest.install("QQ", "com.tencent.mobileqq");
        pick(share(a, R.id.iv_head_bar_share), 0);
        Intent moments = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, moments.getAction());
        // Position 0 targets the first package's timeline share screen, with the app icon file as
        // the image stream and the share text in the Kdescription extra.
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
        assertEquals("image/*", moments.getType());
        assertEquals(Uri.fromFile(new File(StoragePaths.appDir + "/appIcon.png")), moments.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("我在【星河游戏助手】发现了一款好玩的游戏 (青云剑录)，一起来玩玩吧！http://www.gamestore.example/game/2.html", moments.getStringExtra("Kdescription"));
        pick(share(a, R.id.iv_head_bar_share), 2);
        Intent qq = shadowOf(a).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq.activity.JumpActivity", qq.getComponent().getClassName());
        assertEquals("text/plain", qq.getType());
        // Position 2 sends the same text as plain text to the second package.
        assertEquals(moments.getStringExtra("Kdescription"), qq.getStringExtra(Intent.EXTRA_TEXT));
        // An installed version without the named share screen gets the toast, not a crash.
        shadowOf(app).checkActivities(true);
        // With activity checking on, starting a screen no installed package declares throws
        // instead of being recorded; the toasts are cleared so the assertion sees only this pick's
        // toast.
        ShadowToast.reset();
        pick(share(a, R.id.iv_head_bar_share), 4);
        assertEquals("该应用未安装！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void gameWithoutGiftsAndUnknownGame() throws Exception {
        GameDetailActivity a = detail("4");
        assertEquals("暂无礼包", text(a, R.id.btn_game_detail_fanli));
        click(a.findViewById(R.id.btn_game_detail_fanli));
        // For a game without gifts, the label and the toast take the place of navigation, and
        // nothing is started.
        assertEquals("暂无相关礼包！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // The share icon, tapped before the game's details arrive, does nothing.
        GameDetailActivity early;
        // The socket from stall() is closed when the block ends, however it ends.
        try (ServerSocket stalled = stall()) {
            early = start(GameDetailActivity.class, new Intent(app, GameDetailActivity.class).putExtra("specialid", "1"));
            click(early.findViewById(R.id.iv_head_bar_share));
            assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        } finally {
            // Restores http.proxyPort to the test server's port even when an assertion inside
            // fails, so later requests reach the server again.
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        // Once the stall is over, the early screen ends on its error panel.
        waitFor("the failed detail", () -> early.findViewById(R.id.error_layout).isShown());

        GameDetailActivity none = start(GameDetailActivity.class, new Intent(app, GameDetailActivity.class).putExtra("specialid", "999"));
        waitFor("the error panel", () -> none.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        // An unknown id (999) shows the error panel and hides the content.
        assertEquals(View.GONE, none.findViewById(R.id.content_layout).getVisibility());
    }

    private static int sent(String game, String reason) {
        int n = 0;
        // Counts only recorded feedback maps with exactly two entries whose specialid and fid both
        // match, so requests with extra fields are left out.
        for (Map<String, String> f : server.feedback()) if (f.size() == 2 && game.equals(f.get("specialid")) && reason.equals(f.get("fid"))) n++;
        return n;
    }
}
