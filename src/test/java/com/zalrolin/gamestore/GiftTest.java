/*
 * Drives the gift screens against the test server. It covers receiving a code from a game's gift
 * list, seeing that code again on the detail screen and in the saved-gifts list, two screens
 * racing for a gift's last code, and a gift opened with a fromAdurl extra, with feedback, sharing,
 * download and back. Received codes are checked in the local gift database, which forgetCodes
 * empties before and after each test so that saved() counts only that test's rows. Remaining codes
 * are read from the server's data through codes(), so counts follow the server rather than fixed
 * numbers.
 */
package com.zalrolin.gamestore;

import static com.zalrolin.gamestore.DetailTest.pick;
import static com.zalrolin.gamestore.DetailTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lidroid.xutils.DbUtils;
import com.zalrolin.gamestore.activity.*;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.bean.GiftNumber;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GiftTest extends StoreTestBase {
    /**
     * The application context used for the clipboard, the gift database and every Intent built
     * here.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Read by assertCopies to see what a copy button put on the clipboard.
     */
    private final ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

    /** The gift database lives on external storage, which outlasts a test: start and leave it empty. */
    @Before
    @After
    public void forgetCodes() throws Exception {
        DbUtils db = AppContext.initGiftDBUtils(app);
        // Deletes, row by row, whatever findAll returns, so each test begins and ends with saved()
        // empty.
        for (GiftNumber n : saved()) db.delete(n);
    }

    /**
     * Opens the gift database again on each call and reads every GiftNumber row, so each call sees
     * rows written since the last one.
     */
    private List<GiftNumber> saved() throws Exception {
        return AppContext.initGiftDBUtils(app).findAll(GiftNumber.class);
    }

    /**
     * Opens the detail screen for one gift id. The first extra argument, if any, becomes the
     * fromAdurl extra, and any further ones are ignored. It returns only after the loading layout
     * is gone, so callers can read the filled views at once.
     */
    private GiftDetailActivity gift(String snid, String... fromAd) {
        Intent intent = new Intent(app, GiftDetailActivity.class).putExtra("snid", snid);
        GiftDetailActivity a = start(GiftDetailActivity.class, fromAd.length > 0 ? intent.putExtra("fromAdurl", fromAd[0]) : intent);
        waitFor("gift " + snid, () -> a.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        return a;
    }

    /**
     * Finds the gift with this snid in the server's current data and returns its array of codes,
     * or null when no gift matches. The array is read fresh on each call, so comparing sizes
     * before and after a tap shows whether the server handed out a code.
     */
    private static JsonArray codes(int snid) {
        for (JsonElement g : server.data().getAsJsonArray("gifts"))
            if (g.getAsJsonObject().get("snid").getAsInt() == snid) return g.getAsJsonObject().getAsJsonArray("codes");
        return null;
    }

    private void assertCopies(View button, String code, String toast) {
        // Emptying the clipboard first keeps a code left by an earlier copy from passing the check
        // below.
        clipboard.setText("");
        click(button);
        assertEquals(code, clipboard.getText().toString());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receivedCodeIsCopiedKeptAndListedInMyGifts() throws Exception {
        // Before any code is received, the saved-gifts screen shows its hint and binds no adapter
        // to its list.
        MyGiftActivity none = start(MyGiftActivity.class, new Intent(app, MyGiftActivity.class));
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_hint).getVisibility());
        assertNull(((ListView) none.findViewById(R.id.my_gift_list)).getAdapter());

        GameRelativeGiftActivity list = start(GameRelativeGiftActivity.class, new Intent(app, GameRelativeGiftActivity.class)
                .putExtra("specialid", "1").putExtra("gameName", "星河远征").putExtra("thumb", "http://www.gamestore.example/pic/icon/1.png"));
        ListView gifts = list.findViewById(R.id.lv_gift_list);
        // The game's list is ready once its adapter holds five rows, and row 1 is then picked,
        // which the asserts below show to be gift 101.
        waitFor("the gifts", () -> gifts.getAdapter() != null && gifts.getAdapter().getCount() == 5);
        pick(gifts, 1);
        GiftDetailActivity a = follow(list, GiftDetailActivity.class);
        waitFor("the gift", () -> a.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        assertEquals("《星河远征》新手礼包", text(a, R.id.gift_name_view));
        assertEquals("2016-05-01", text(a, R.id.start_time_view));
        assertEquals("2030-12-31", text(a, R.id.end_time_view));
        // The unused count on screen must equal the number of codes the server still holds for
        // gift 101.
        assertEquals(String.valueOf(codes(101).size()), text(a, R.id.unused_view));
        assertEquals("\t金币×5000、体力药水×5、初级宝箱×1", text(a, R.id.description_view));
        assertTrue(text(a, R.id.use_method_view).contains("2. 选择兑换码，输入礼包码即可领取。"));

        // The server's first remaining code is expected to be the one handed out.
        String code = codes(101).get(0).getAsString();
        click(a.findViewById(R.id.receive_gift_button));
        waitFor("the code", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(code, text(dialog, R.id.tv_gift_number));
        assertCopies(dialog.findViewById(R.id.dialog_copy_button), code, "已复制到剪切板");
        // Copying from the dialog also closes it.
        assertFalse(dialog.isShowing());
        // Exactly one row is saved, holding both the code and the gift id 101.
        GiftNumber row = saved().get(0);
        assertEquals(1, saved().size());
        assertEquals(code, row.getGift_number());
        assertEquals(101, row.getGift_snid());
        // A second tap on receive must show the same code again without taking another from the
        // server, so the remaining count stays at left.
        int left = codes(101).size();
        click(a.findViewById(R.id.receive_gift_button));
        advance(500);
        assertEquals(code, text(ShadowDialog.getLatestDialog(), R.id.tv_gift_number));
        assertEquals(left, codes(101).size());

        // A new screen for the same gift finds the saved code. It hides the receive button and
        // shows the code with its own copy button, whose toast text differs from the dialog's.
        GiftDetailActivity later = gift("101");
        assertEquals(View.GONE, later.findViewById(R.id.receive_gift_button).getVisibility());
        assertEquals(View.VISIBLE, later.findViewById(R.id.layout_card_number).getVisibility());
        assertEquals(code, text(later, R.id.gift_number_view));
        assertCopies(later.findViewById(R.id.copy_number_button), code, "已复制");

        // The saved-gifts screen now hides its hint and lists the single row, with the gift's
        // title, code and end date.
        MyGiftActivity mine = start(MyGiftActivity.class, new Intent(app, MyGiftActivity.class));
        ListView codes = mine.findViewById(R.id.my_gift_list);
        assertEquals(View.GONE, mine.findViewById(R.id.tv_hint).getVisibility());
        waitFor("my gift row", () -> codes.getChildCount() == 1);
        View item = codes.getChildAt(0);
        assertEquals("星河远征新手礼包", text(item, R.id.gift_title));
        assertEquals(code, text(item, R.id.gift_number));
        assertEquals("2030-12-31", text(item, R.id.gift_time));
        assertCopies(item.findViewById(R.id.gift_copybtn), code, "已复制");
    }

    @Test
    public void lastCodeGoesToOneScreenAndEmptyGiftCannotBeReceived() throws Exception {
        // Two screens open gift 103 while it has one code left. The first receive takes that code,
        // so the second receive must be refused and no second row saved.
        GiftDetailActivity first = gift("103"), second = gift("103");
        assertEquals("1", text(first, R.id.unused_view));
        click(first.findViewById(R.id.receive_gift_button));
        waitFor("the code", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("KJ9H-4ZU7-C5JB", text(ShadowDialog.getLatestDialog(), R.id.tv_gift_number));
        click(second.findViewById(R.id.receive_gift_button));
        // The refusal toast has a custom view, so its text is read from R.id.tost rather than from
        // the toast's plain text.
        waitFor("the refusal", () -> ShadowToast.getLatestToast() != null
                && "领取礼包失败，请稍后重试".equals(text(ShadowToast.getLatestToast().getView(), R.id.tost)));
        assertEquals(1, saved().size());
        // Reopening the gift shows zero left, and the detail screen still shows the code this
        // device received.
        GiftDetailActivity later = gift("103");
        assertEquals("0", text(later, R.id.unused_view));
        assertEquals("KJ9H-4ZU7-C5JB", text(later, R.id.gift_number_view));

        // Clears the recorded dialogs so that the null check below can only see dialogs from the
        // empty gift's screen.
        ShadowDialog.reset();
        GiftDetailActivity empty = gift("106");
        assertEquals("0", text(empty, R.id.unused_view));
        assertEquals("已领完", text(empty, R.id.receive_gift_button));
        // Gift 106 has no codes. The button shows the exhausted label, and performClick returns
        // false because no click listener runs. Half a second later no dialog has appeared and no
        // row has been added.
        assertFalse(empty.findViewById(R.id.receive_gift_button).performClick());
        advance(500);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, saved().size());
    }

    @Test
    public void giftFromStartPictureFeedbackShareDownloadAndBack() throws Exception {
        DownloadTest.network(ConnectivityManager.TYPE_WIFI);
        // Gift 105 is opened with a fromAdurl extra. At the end, its back button must start
        // MainActivity and finish this screen.
        GiftDetailActivity a = gift("105", "fromAdurl");
        // The current feedback count is the index at which the new entry will appear.
        int before = server.feedback().size();
        PopupWindow popup = DetailTest.popup(a, R.id.iv_gift_content_described);
        // Row 1 of the popup sends feedback with fid 5 for this gift's id.
        pick((ListView) popup.getContentView(), 1);
        waitFor("the feedback", () -> "已反馈".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("105", server.feedback().get(before).get("specialid"));
        assertEquals("5", server.feedback().get(before).get("fid"));

        // Row 3 of the share list targets an app that is not yet installed, so only a toast
        // appears. After the package is installed, the same row starts that app's composer
        // activity with the gift's name and id in the text.
        pick(DetailTest.share(a, R.id.share_button), 3);
        assertEquals("该应用未安装！", ShadowToast.getTextOfLatestToast());
        DownloadTest.install("微博", "com.sina.weibo");
        pick(DetailTest.share(a, R.id.share_button), 3);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals("com.sina.weibo.composerinde.ComposerDispatchActivity", share.getComponent().getClassName());
        assertEquals("我在【星河游戏助手】发现了一款礼包(青云剑录-新手礼包)关注星河微信公众号:xinghe_game,发送数字105领取吧！", share.getStringExtra(Intent.EXTRA_TEXT));

        // The download button's label carries the size of the game.
        assertEquals("下载游戏(0.8M)", DownloadTest.label(a, R.id.download_progress_button));
        click(a.findViewById(R.id.download_progress_button));
        // The download is complete when the button offers install, and it must then install the
        // game's apk.
        waitFor("the download", () -> "安装".equals(DownloadTest.label(a, R.id.download_progress_button)));
        DownloadTest.assertInstalls(a, R.id.download_progress_button, DownloadTest.apk("青云剑录"));

        click(a.findViewById(R.id.backto_front_button));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
