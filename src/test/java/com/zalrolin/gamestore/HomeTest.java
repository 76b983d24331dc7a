/*
 * Exercises the main screen: the update dialog, the four inner home tabs, and the gift and game
 * bottom tabs, each with its links, list paging and offline error panels. The static helpers are
 * shared with ListsTest. net() switches both the shadowed connectivity and the proxy port. pull()
 * and more() drive a list's load-more view by touch. tap() sends touch events through the root
 * view. next() checks which activity was started. tab() and bottom() switch tabs. online() turns
 * the network back on after each test, because net(false) leaves a system property behind.
 */
package com.zalrolin.gamestore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrolin.gamestore.activity.AllGiftActivity;
import com.zalrolin.gamestore.activity.GameDetailActivity;
import com.zalrolin.gamestore.activity.GameRelativeGiftActivity;
import com.zalrolin.gamestore.activity.GameTypeActivity;
import com.zalrolin.gamestore.activity.GiftDetailActivity;
import com.zalrolin.gamestore.activity.HotGiftActivity;
import com.zalrolin.gamestore.activity.MainActivity;
import com.zalrolin.gamestore.bean.GameInfo;
import com.zalrolin.gamestore.bean.GiftInfo;
import com.zalrolin.gamestore.bean.GongLueInfo;
import com.zalrolin.gamestore.fragment.GameFragment;
import com.zalrolin.gamestore.fragment.GiftFragment;
import com.zalrolin.gamestore.pulllistview.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** The home tab's four inner tabs, the gift and game bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends StoreTestBase {

    @After
    public void online() {
        // The proxy port is a JVM system property and would otherwise carry a dead port into later
        // tests.
        net(true);
    }

    /**
     * Sets what the app sees and where its HTTP traffic goes. Online means a connected Wi-Fi
     * NetworkInfo and the test server's port. Offline means no active network and the port of a
     * socket opened and closed at once. Requests sent despite the missing network then find
     * nothing listening on that port, instead of reaching the server.
     */
    static void net(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        int port = server.port();
        if (!on) {
            // Port 0 lets the system choose a free port, and try-with-resources closes the socket
            // before the port is used.
            try (ServerSocket closed = new ServerSocket(0)) {
                port = closed.getLocalPort();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * Starts MainActivity and returns once a dialog holding the update title view has appeared, so
     * every test begins after that dialog is up.
     */
    static MainActivity main() {
        MainActivity a = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.up_title) != null);
        return a;
    }

    /**
     * Searches depth first for a shown TextView whose whole text equals the given text. The first
     * match in child order wins, only ViewGroups are descended into, and null means none was
     * found.
     */
    static TextView find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        TextView found = null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = find(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    static boolean shows(Activity a, String text) {
        // Runs 20 ms of scheduled work before searching, so the check can be polled inside a
        // waitFor condition.
        advance(20);
        return find(a.getWindow().getDecorView(), text) != null;
    }

    static ListView list(Activity a, int id) {
        // The given id must name the PullToRefreshListView wrapper, and the inner ListView is
        // returned.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    static int rows(ListView lv) {
        // Returns -1 until an adapter is set, so a wait for a count never matches an unbound list.
        // Header views are subtracted: an adapter count of 9 with one header gives 8.
        return lv.getAdapter() == null ? -1 : lv.getCount() - lv.getHeaderViewsCount();
    }

    /**
     * Joins the ids of the items after the headers, each followed by a comma, for example
     * "1,2,3,". An item that is neither a GameInfo nor a GiftInfo is cast to GongLueInfo.
     */
    static String ids(ListView lv) {
        StringBuilder s = new StringBuilder();
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount(); i++) {
            Object o = lv.getItemAtPosition(i);
            s.append(o instanceof GameInfo ? ((GameInfo) o).id : o instanceof GiftInfo ? ((GiftInfo) o).snid : ((GongLueInfo) o).id).append(',');
        }
        return s.toString();
    }

    /**
     * Builds the same comma-ended form as ids() over an inclusive range, so range(101, 103) gives
     * "101,102,103,".
     */
    static String range(int from, int to) {
        StringBuilder s = new StringBuilder();
        for (int i = from; i <= to; i++) {
            s.append(i).append(',');
        }
        return s.toString();
    }

    /**
     * Scrolls to the last row, then fakes an upward drag at x 100: down at y 400, a move to y 100,
     * then up, all sharing one timestamp. It returns whether the parent's second child, which
     * more() waits on as the loading view, became visible, that is, whether a page load began.
     */
    static boolean pull(ListView lv) {
        lv.setSelection(lv.getCount() - 1);
        advance(100);
        long t = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}};
        for (int[] m : moves) {
            // MotionEvent.obtain takes down time, event time, action, x, y and meta state, and m
            // holds the action and the y.
            MotionEvent e = MotionEvent.obtain(t, t, m[0], 100, m[1], 0);
            lv.dispatchTouchEvent(e);
            e.recycle();
        }
        return ((ViewGroup) lv.getParent()).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    /**
     * Asserts that a pull starts a load, waits until the loading view is gone, then returns the
     * ids. After a failed load the ids are unchanged and the error appears as a toast.
     */
    static String more(ListView lv) {
        assertTrue("a pull asks for a page", pull(lv));
        View loading = ((ViewGroup) lv.getParent()).getChildAt(1);
        waitFor("the page", () -> loading.getVisibility() == View.GONE);
        return ids(lv);
    }

    /**
     * Sends a down and an up through the root view at a point inside the view, so normal touch
     * dispatch picks the target. The x lies at most 10 px in from the view's left edge: a view 300
     * wide is hit at left + 10, one 12 wide at left + 6. The y is the vertical middle, and 500 ms
     * then pass.
     */
    static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + Math.min(10, v.getWidth() / 2f), y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        advance(500);
    }

    static void tapRow(AdapterView<?> lv, int position) {
        // Scrolls the position into view first. Child indexes count from the first visible
        // position, so position 9 with position 4 first visible taps child 5.
        lv.setSelection(position);
        advance(100);
        tap(lv.getChildAt(position - lv.getFirstVisiblePosition()));
    }

    static Intent next(Activity a, Class<?> type) {
        // Each call takes the next started Intent off the shadow's queue. When none was started,
        // the assert fails with null as the actual class name.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i == null ? null : i.getComponent().getClassName());
        return i;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        // Toasts with a custom layout holding R.id.tost are read from that view, and all others
        // from the shadow's plain text.
        Toast t = ShadowToast.getLatestToast();
        View v = t == null ? null : t.getView();
        return v != null && v.findViewById(R.id.tost) != null ? text(v, R.id.tost) : ShadowToast.getTextOfLatestToast();
    }

    static void tab(Activity a, int i) {
        // The indicator's first child holds the tab views in order. After the click, 50 frames of
        // 16 ms, about 800 ms, run with computeScroll, so the pager settles before the selection
        // is checked.
        View tab = ((ViewGroup) ((ViewGroup) a.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(i);
        click(tab);
        View pager = a.findViewById(R.id.viewPager);
        for (int frame = 0; frame < 50; frame++) {
            advance(16);
            pager.computeScroll();
        }
        assertTrue(tab.isSelected());
    }

    static void bottom(MainActivity a, int i) {
        // Taps the i-th button of the bottom radio group with touch events.
        tap(((RadioGroup) a.findViewById(R.id.rg_menu)).getChildAt(i));
    }

    /**
     * Climbs to the ancestor that is a direct child of the ViewPager. Views that appear on several
     * pages under one id, such as the retry views, can then be looked up within a single page.
     */
    static View page(View v) {
        while (!(v.getParent() instanceof ViewPager)) {
            v = (View) v.getParent();
        }
        return v;
    }

    // 4a: update dialog, banner roll and tap, hot games, top gifts, header blank tap, recommended paging, more links.
    @Test
    public void recommendTab() {
        MainActivity a = main();
        ListView lv = list(a, R.id.lv_game_recomment);
        Dialog up = ShadowDialog.getLatestDialog();
        assertEquals("发现一个新版本V2.0,请及时更新!", text(up.getWindow().getDecorView(), R.id.up_title));
        // The first dialog ever shown is expected to be closed by now, while the update dialog is
        // still checked separately.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        click(up.findViewById(R.id.up_later));
        // The later button closes the update dialog and keeps the activity running.
        assertFalse(up.isShowing() || a.isFinishing());

        tap(a.findViewById(R.id.hot_game));
        // Tapping the hot-game header starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        // The roll layout's second child is a row of dot characters, and its filled dot moves with
        // the banner. The loop waits up to 7 s for that text to change.
        TextView dots = (TextView) ((ViewGroup) a.findViewById(R.id.autoRollLayout)).getChildAt(1);
        String before = dots.getText().toString();
        for (int t = 0; t < 7000 && before.equals(dots.getText().toString()); t += 100) {
            advance(100);
        }
        // The test expects the filled dot at index banner + 2, so (old index - 1) % 4 gives the
        // next banner among four. For example, from banner 3 at index 5, now = 4 % 4 = 0, and the
        // dot must move to index 2.
        int now = (before.indexOf('●') - 1) % 4;
        assertEquals(now + 2, dots.getText().toString().indexOf('●'));
        tap(a.findViewById(R.id.autoRollLayout));
        // The shown banner must open the game listed for its position.
        assertEquals(new String[]{"1", "2", "11", "15"}[now], next(a, GameDetailActivity.class).getStringExtra("specialid"));

        GridView hot = a.findViewById(R.id.gv_hot_game);
        assertEquals(8, hot.getCount());
        assertEquals("青云剑录", text(hot.getChildAt(1), R.id.tv_hgame_name));
        tap(hot.getChildAt(1));
        assertEquals("2", next(a, GameDetailActivity.class).getStringExtra("specialid"));
        ViewGroup gifts = a.findViewById(R.id.ll_myLinearLayout);
        assertEquals(3, gifts.getChildCount());
        // The third of the three top gifts opens gift 103.
        click(gifts.getChildAt(2));
        assertEquals("103", next(a, GiftDetailActivity.class).getStringExtra("snid"));

        // The recommended list starts with games 1 to 5, and each page adds five more. The offline
        // page leaves the list unchanged and shows the network toast, and the next page online
        // gives 1 to 15.
        assertEquals(range(1, 5), ids(lv));
        tapRow(lv, 3);
        assertEquals("2", next(a, GameDetailActivity.class).getStringExtra("specialid"));
        assertEquals(range(1, 10), more(lv));
        net(false);
        more(lv);
        assertEquals("加载失败，请检查网络", toast());
        net(true);
        assertEquals(range(1, 15), more(lv));

        RadioGroup tabs = a.findViewById(R.id.rg_menu);
        // The header's more link moves the bottom menu to its third button and shows the game
        // fragment. The footer's more link moves it to the gift tab.
        click(a.findViewById(R.id.header_hot_more));
        assertTrue(((RadioButton) tabs.getChildAt(2)).isChecked());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof GameFragment);
        bottom(a, 0);
        click(a.findViewById(R.id.footer_gift_more));
        assertTrue(((RadioButton) tabs.getChildAt(1)).isChecked());
        advance(100);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof GiftFragment);
    }

    // 4b-d: tab titles, categories -> GameTypeActivity, the gift tab and the hot tab, each paged to its end past a failed page.
    @Test
    public void innerTabs() {
        MainActivity a = main();
        ViewGroup titles = (ViewGroup) ((ViewGroup) a.findViewById(R.id.indicator)).getChildAt(0);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < titles.getChildCount(); i++) {
            names.append(((TextView) titles.getChildAt(i)).getText());
        }
        // The four inner tab titles, joined in order.
        assertEquals("推荐分类礼包热门", names.toString());

        tab(a, 1);
        GridView types = a.findViewById(R.id.gv_game_type);
        waitFor("the categories", () -> types.getCount() == 4);
        advance(100);
        assertEquals("角色扮演", text(types.getChildAt(0), R.id.tv_game_type_name));
        assertEquals("10款", text(types.getChildAt(0), R.id.tv_game_type_num));
        // Tapping the first category opens GameTypeActivity with that category's name as its
        // title.
        tap(types.getChildAt(0));
        GameTypeActivity type = follow(a, GameTypeActivity.class);
        assertEquals("角色扮演", text(type.getWindow().getDecorView(), R.id.tv_game_type_title));
        ListView tl = list(type, R.id.lv_game_type_list);
        waitFor("the category's games", () -> rows(tl) == 8);
        tapRow(tl, 2);
        assertEquals("2", next(type, GameDetailActivity.class).getStringExtra("specialid"));
        // An offline page fails with a toast. The next two pulls online both give 1 to 10: the
        // second finds no more data and shows the end toast, and from then on a pull starts no
        // load.
        net(false);
        more(tl);
        assertEquals("网络连接失败", toast());
        net(true);
        assertEquals(range(1, 10), more(tl));
        assertEquals(range(1, 10), more(tl));
        assertEquals("数据加载完毕", toast());
        assertFalse(pull(tl));

        tab(a, 2);
        GridView hot = a.findViewById(R.id.hot_gift_gridview);
        ListView gl = list(a, R.id.lv_giftlist);
        // The gift tab is ready only once both its grid and its list are filled.
        waitFor("the gift tab", () -> hot.getCount() == 4 && rows(gl) == 8);
        advance(100);
        assertEquals("青云剑录礼包", text(hot.getChildAt(1), R.id.tv_hot_game));
        tap(hot.getChildAt(1));
        Intent game = next(a, GameRelativeGiftActivity.class);
        assertEquals("2青云剑录", game.getStringExtra("specialid") + game.getStringExtra("gameName"));
        click(a.findViewById(R.id.all_gift));
        next(a, AllGiftActivity.class);
        click(a.findViewById(R.id.hot_gift));
        next(a, HotGiftActivity.class);
        // A shown text found by its content is tapped and must start nothing.
        tap(find(a.getWindow().getDecorView(), "热门游戏礼包"));
        assertNull(shadowOf(a).getNextStartedActivity());
        tapRow(gl, 3);
        assertEquals("102", next(a, GiftDetailActivity.class).getStringExtra("snid"));
        net(false);
        more(gl);
        assertEquals("当前无网络连接", toast());
        net(true);
        // Pages hold eight gifts: 8 + 8 gives 101 to 116, then the last two give 118, and a third
        // pull reports the end.
        assertEquals(range(101, 116), more(gl));
        assertEquals(range(101, 118), more(gl));
        assertEquals(range(101, 118), more(gl));
        assertEquals("数据已加载完毕", toast());
        assertFalse(pull(gl));

        tab(a, 3);
        ListView hl = list(a, R.id.lv_ptr);
        waitFor("the hot games", () -> rows(hl) == 8);
        tapRow(hl, 1);
        assertEquals("1", next(a, GameDetailActivity.class).getStringExtra("specialid"));
        net(false);
        more(hl);
        assertEquals("当前无网络连接", toast());
        net(true);
        // The hot games page the same way: 8, then 16, then 20, then the end.
        assertEquals(range(1, 16), more(hl));
        assertEquals(range(1, 20), more(hl));
        assertEquals(range(1, 20), more(hl));
        assertEquals("数据加载完毕", toast());
        assertFalse(pull(hl));
    }

    // Gift and game bottom tabs, their links and paging, also after switching away and back.
    @Test
    public void giftAndGameTabs() {
        MainActivity a = main();
        // Bottom button 1 is the gift tab. The list there and the hot-word grid must both be
        // filled before any tap.
        bottom(a, 1);
        ListView gl = list(a, R.id.giftListView);
        GridView words = a.findViewById(R.id.hotWordsGrid);
        waitFor("the gift tab", () -> rows(gl) == 8 && words.getCount() == 4);
        advance(100);
        tap(words.getChildAt(0));
        Intent game = next(a, GameRelativeGiftActivity.class);
        assertEquals("1星河远征", game.getStringExtra("specialid") + game.getStringExtra("gameName"));
        click(a.findViewById(R.id.iv_all));
        next(a, AllGiftActivity.class);
        click(a.findViewById(R.id.iv_hot));
        next(a, HotGiftActivity.class);
        tap(find(a.getWindow().getDecorView(), "热门游戏礼包"));
        assertNull(shadowOf(a).getNextStartedActivity());
        tapRow(gl, 2);
        assertEquals("101", next(a, GiftDetailActivity.class).getStringExtra("snid"));
        net(false);
        more(gl);
        assertEquals("网络异常，请稍后重试", toast());
        net(true);
        assertEquals(range(101, 116), more(gl));

        bottom(a, 2);
        ListView ml = list(a, R.id.gameListView);
        waitFor("the game tab", () -> rows(ml) == 8);
        tapRow(ml, 1);
        assertEquals("1", next(a, GameDetailActivity.class).getStringExtra("specialid"));
        net(false);
        more(ml);
        net(true);
        assertEquals(range(1, 16), more(ml));
        // Switching to the gift tab and back must keep the game list's rows and paging state, so
        // the next page still gives 1 to 20.
        bottom(a, 1);
        bottom(a, 2);
        assertEquals(range(1, 20), more(ml));
        assertEquals(range(1, 20), more(ml));
        assertEquals("数据加载完毕", toast());
        assertFalse(pull(ml));
        // The gift tab kept its 101 to 116 rows through the switches, and pages on to the end.
        bottom(a, 1);
        assertEquals(range(101, 118), more(gl));
        assertEquals(range(101, 118), more(gl));
        assertEquals("数据已加载完毕", toast());
        assertFalse(pull(gl));
    }

    // 4, 5: offline error panels of the home pagers and bottom tabs; a retry online shows the content.
    @Test
    public void offlinePanelsAndRetry() {
        // The network is off before start, so every first load fails.
        net(false);
        MainActivity a = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View homeError = a.findViewById(R.id.bg_loadingfailed);
        // Waits for the home error panel and for the first shown dialog to close.
        waitFor("the home error", () -> homeError.isShown() && !ShadowDialog.getShownDialogs().get(0).isShowing());
        int[] content = {R.id.gv_game_type, R.id.lv_giftlist, R.id.lv_ptr};
        for (int i = 1; i <= 3; i++) {
            tab(a, i);
            // page() limits the lookup to the page that holds this tab's content.
            View again = page(a.findViewById(content[i - 1])).findViewById(R.id.loading_again_layout);
            waitFor("the tab's error", again::isShown);
        }
        for (int i = 1; i <= 2; i++) {
            bottom(a, i);
            assertTrue(a.findViewById(R.id.errorLayout).isShown());
            // Each bottom tab shows its error layout, then the latest dialog must close.
            waitFor("the failed load", () -> !ShadowDialog.getLatestDialog().isShowing());
        }

        net(true);
        int[] lists = {R.id.gameListView, R.id.giftListView};
        // Retries the game tab (2) first, then the gift tab (1). lists[2 - i] maps 2 to
        // gameListView and 1 to giftListView.
        for (int i = 2; i >= 1; i--) {
            bottom(a, i);
            click(a.findViewById(R.id.btn_retry));
            ListView lv = list(a, lists[2 - i]);
            waitFor("the retried list", () -> rows(lv) == 8);
            assertEquals(View.GONE, a.findViewById(R.id.errorLayout).getVisibility());
        }
        bottom(a, 0);
        tab(a, 0);
        // The home page's reload button must fill the recommended list with five rows and hide the
        // error panel.
        click(a.findViewById(R.id.bt_reLoading));
        ListView home = list(a, R.id.lv_game_recomment);
        waitFor("the home lists", () -> rows(home) == 5 && !homeError.isShown());
        // Expected counts after a retry: four categories, eight gifts and eight hot games. The
        // grid is counted with getCount and the lists with rows().
        int[] counts = {4, 8, 8};
        for (int i = 1; i <= 3; i++) {
            tab(a, i);
            View v = a.findViewById(content[i - 1]);
            click(page(v).findViewById(R.id.btn_loading_again));
            int n = counts[i - 1];
            waitFor("the retried tab", () -> (v instanceof GridView ? ((GridView) v).getCount() : rows(((PullToRefreshListView) v).getRefreshableView())) == n);
            assertFalse(page(v).findViewById(R.id.ll_bg_loading).isShown());
        }
    }
}
