/*
 * Covers the screens opened from the home tabs: all gifts, a game's gifts, hot gifts, a game's
 * guides and one guide's page, the offline error panels of the list screens, search, the ad web
 * page and about us. It reuses HomeTest's static helpers for network switching, touch, paging, id
 * strings and toast reading, and intent() builds launch Intents from key and value pairs. online()
 * leaves the network on after each test.
 */
package com.zalrolin.gamestore;

import static com.zalrolin.gamestore.HomeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrolin.gamestore.activity.AboutUsActivity;
import com.zalrolin.gamestore.activity.AllGiftActivity;
import com.zalrolin.gamestore.activity.AllGongLueActivity;
import com.zalrolin.gamestore.activity.GameDetailActivity;
import com.zalrolin.gamestore.activity.GameRelativeGiftActivity;
import com.zalrolin.gamestore.activity.GameTypeActivity;
import com.zalrolin.gamestore.activity.GiftDetailActivity;
import com.zalrolin.gamestore.activity.GongLueDetailActivity;
import com.zalrolin.gamestore.activity.GuideActivity;
import com.zalrolin.gamestore.activity.HotGiftActivity;
import com.zalrolin.gamestore.activity.SearchActivity;
import com.zalrolin.gamestore.activity.WebviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Gift lists, guides, search, the web page and about us. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest extends StoreTestBase {

    @After
    public void online() {
        // Tests here go offline through net(false), whose proxy port would otherwise last into
        // later tests.
        net(true);
    }

    /**
     * Extras alternate key, then value, all as strings, so ("specialid", "1", "gameName", x) puts
     * two extras. With an odd count, the last key reads past the end of the array and throws.
     */
    static Intent intent(Class<?> type, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return i;
    }

    // All gifts -> a game's gifts (header tap ignored, no-gift game), hot gifts paging past a failed page.
    @Test
    public void giftLists() {
        AllGiftActivity all = start(AllGiftActivity.class, intent(AllGiftActivity.class));
        GridView games = all.findViewById(R.id.gv_all_gift);
        // The grid of games with gifts is ready at eight entries, with a known name shown.
        waitFor("the games with gifts", () -> games.getCount() == 8 && shows(all, "青云剑录"));
        tapRow(games, 1);
        GameRelativeGiftActivity game = follow(all, GameRelativeGiftActivity.class);
        ListView gl = game.findViewById(R.id.lv_gift_list);
        // Row 1 opens a game with three gifts, 105 to 107. Tapping its header title starts
        // nothing, and row 2 opens gift 106.
        waitFor("the game's gifts", () -> rows(gl) == 3 && shows(game, "3款") && shows(game, "青云剑录"));
        assertEquals("105,106,107,", ids(gl));
        tap(game.findViewById(R.id.tv_header_game_gift_title));
        assertNull(shadowOf(game).getNextStartedActivity());
        tapRow(gl, 2);
        assertEquals("106", next(game, GiftDetailActivity.class).getStringExtra("snid"));

        // Game 6 has no gifts, so its screen shows the no-gift toast and the empty notice.
        GameRelativeGiftActivity none = start(GameRelativeGiftActivity.class,
                intent(GameRelativeGiftActivity.class, "specialid", "6", "gameName", "苍穹问道", "thumb", "http://www.gamestore.example/pic/icon/6.png"));
        waitFor("the no-gift notice", () -> "暂无礼包".equals(toast()));
        assertTrue(shows(none, "苍穹问道") && shows(none, "暂无"));

        HotGiftActivity hot = start(HotGiftActivity.class, intent(HotGiftActivity.class));
        ListView hl = list(hot, R.id.hot_gift_list_view);
        waitFor("the hot gifts", () -> rows(hl) == 8 && shows(hot, "《星河远征》新手礼包"));
        tapRow(hl, 1);
        assertEquals("101", next(hot, GiftDetailActivity.class).getStringExtra("snid"));
        // The offline page fails with its toast, then hot gifts page in eights to 116, then 118.
        net(false);
        more(hl);
        assertEquals("网络错误，请稍后重试", toast());
        net(true);
        assertEquals(range(101, 116), more(hl));
        assertEquals(range(101, 118), more(hl));
    }

    // All guides of a game paged to the end -> the guide's page in a WebView.
    @Test
    public void guides() {
        AllGongLueActivity all = start(AllGongLueActivity.class, intent(AllGongLueActivity.class, "specialid", "1", "gameName", "星河远征"));
        ListView lv = list(all, R.id.lv_gonglue);
        waitFor("the guides", () -> rows(lv) == 8 && shows(all, "星河远征攻略") && shows(all, "星河远征新手入门攻略"));
        // Guides page past a failed offline page to 1 to 10. A second pull reports the end, and
        // after that a pull starts no load.
        net(false);
        more(lv);
        assertEquals("网络不给力，请检查网络连接", toast());
        net(true);
        assertEquals(range(1, 10), more(lv));
        assertEquals(range(1, 10), more(lv));
        assertEquals("数据已加载完毕", toast());
        assertFalse(pull(lv));
        // Row 9 opens that guide's page. In its date line only the day is matched loosely.
        tapRow(lv, 9);
        GongLueDetailActivity guide = follow(all, GongLueDetailActivity.class);
        waitFor("the guide", () -> shows(guide, "星河远征活动技巧攻略"));
        assertTrue(shows(guide, "星河远征攻略"));
        assertTrue(text(guide.getWindow().getDecorView(), R.id.gonglue_date).matches("来源:示例网\t\t2016-05-\\d\\d"));
        WebView web = guide.findViewById(R.id.gonglue_content_webview);
        // The guide's body is loaded as data with a base URL, and the check reads the last such
        // load.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("星河远征活动技巧：先完成主线任务"));
    }

    // 12, 13, 4b: the list screens' error panels offline, and a retry online shows their content.
    @Test
    @SuppressWarnings("unchecked")
    public void offlineScreensRetry() {
        net(false);
        // Each list screen is opened offline with its extras: extras[i] goes with types[i], and an
        // empty array gives an Intent without extras.
        Class<?>[] types = {HotGiftActivity.class, AllGiftActivity.class, GameRelativeGiftActivity.class,
                GameTypeActivity.class, AllGongLueActivity.class, GongLueDetailActivity.class};
        String[][] extras = {{}, {}, {"specialid", "2", "gameName", "青云剑录"}, {"cateid", "62", "gameType", "休闲益智"},
                {"specialid", "3", "gameName", "龙脊传说"}, {"contentId", "14", "gameName", "龙脊传说"}};
        // A text each screen shows once it has loaded, in the same order as types.
        String[] content = {"《星河远征》新手礼包", "星河远征", "3款", "方块消消看", "龙脊传说职业选择攻略", "龙脊传说新手入门攻略"};
        Activity[] screens = new Activity[types.length];
        for (int i = 0; i < types.length; i++) {
            // The cast is unchecked because the array holds Class<?>, and every entry is an
            // Activity subclass.
            Activity a = screens[i] = start((Class<Activity>) types[i], intent(types[i], extras[i]));
            // Every screen here uses the same ids, error_layout, content_layout, loading_layout
            // and retry_btn. Offline, the error panel shows and the content is hidden.
            waitFor("the error panel", () -> a.findViewById(R.id.error_layout).isShown());
            assertFalse(a.findViewById(R.id.content_layout).isShown());
        }
        net(true);
        for (int i = 0; i < types.length; i++) {
            Activity a = screens[i];
            // Retries in the order the screens were opened. Each retry must show its content text
            // with loading hidden and the error panel gone.
            click(a.findViewById(R.id.retry_btn));
            String text = content[i];
            waitFor("the retried screen", () -> shows(a, text) && !a.findViewById(R.id.loading_layout).isShown());
            assertFalse(a.findViewById(R.id.error_layout).isShown());
        }
    }

    // Hot words, empty input, search by button and by Enter, paging end, clear, empty result.
    @Test
    public void search() {
        SearchActivity s = start(SearchActivity.class, intent(SearchActivity.class));
        GridView words = s.findViewById(R.id.gv_hot_words);
        // Nine hot words load, and word 4 opens game 5.
        waitFor("the hot words", () -> words.getCount() == 9 && shows(s, "九州灵契"));
        tapRow(words, 4);
        assertEquals("5", next(s, GameDetailActivity.class).getStringExtra("specialid"));
        EditText edit = s.findViewById(R.id.edit_search);
        ListView lv = list(s, R.id.listview);
        // Input made only of spaces counts as empty: the toast appears and the hint stays.
        edit.setText("  ");
        click(s.findViewById(R.id.rl_search));
        assertEquals("搜索内容不能为空!", toast());
        assertTrue(s.findViewById(R.id.ll_hint).isShown());

        // A word padded with spaces still finds games 2 and 10 and hides the hint.
        edit.setText(" 云 ");
        click(s.findViewById(R.id.rl_search));
        waitFor("the results", () -> "2,10,".equals(ids(lv)) && shows(s, "云梦奇缘"));
        assertFalse(s.findViewById(R.id.ll_hint).isShown());
        tapRow(lv, 2);
        assertEquals("10", next(s, GameDetailActivity.class).getStringExtra("specialid"));
        net(false);
        more(lv);
        assertEquals("网络错误，请稍后重试", toast());
        net(true);
        // The only page of results already holds both games, so the next pull reports the end and
        // a later pull starts nothing.
        assertEquals("2,10,", more(lv));
        assertEquals("数据已加载完毕", toast());
        assertFalse(pull(lv));
        // Clearing empties the input but keeps the results shown.
        click(s.findViewById(R.id.iv_clear));
        assertEquals("", edit.getText().toString());
        assertEquals("2,10,", ids(lv));

        edit.setText("灵");
        edit.requestFocus();
        // setCurrentFocus makes the shadow report the field as focused when Enter arrives.
        shadowOf(s).setCurrentFocus(edit);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor("the second search", () -> "5,9,".equals(ids(lv)));
        // A new search resets the end state, so a pull starts a load again.
        assertTrue(pull(lv));
        edit.setText("不存在的游戏");
        click(s.findViewById(R.id.rl_search));
        // No match gives zero rows rather than -1, because an adapter stays bound.
        waitFor("the empty search", () -> rows(lv) == 0);
    }

    // The ad web page and about us.
    @Test
    public void webPageAndAbout() {
        String url = "http://www.gamestore.example/game/1.html";
        WebviewActivity page = start(WebviewActivity.class, intent(WebviewActivity.class, "adUrl", url));
        WebView web = page.findViewById(R.id.webview);
        // The page loads the URL passed as adUrl, with JavaScript on.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        View progress = page.findViewById(R.id.progressBar);
        assertTrue(progress.isShown());
        // Reporting progress 100 through the chrome client hides the progress bar.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertFalse(progress.isShown());
        // Back from the ad page starts GuideActivity and finishes the page.
        page.onBackPressed();
        next(page, GuideActivity.class);
        assertTrue(page.isFinishing());

        AboutUsActivity about = start(AboutUsActivity.class, intent(AboutUsActivity.class));
        // About us shows its title and a version text, and its back view finishes it.
        assertTrue(shows(about, "关于我们") && shows(about, "1.0"));
        click(about.findViewById(R.id.back));
        assertTrue(about.isFinishing());
    }
}
