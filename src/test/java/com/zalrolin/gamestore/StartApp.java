/*
 * Native graphics mode and a fixed 360×640 dp xhdpi screen make each saved frame real pixels.
 * Before each capture the walk waits on the main looper for the view that marks that step ready,
 * then lets image loads settle.
 */
package com.zalrolin.gamestore;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.zalrolin.gamestore.activity.GuideActivity;
import com.zalrolin.gamestore.activity.MainActivity;
import com.zalrolin.gamestore.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, kept out of the test run: mvn test -Dtest=StartApp.
 * Launches the manifest's launcher activity against the store server replacement and walks
 * welcome -> guide -> main as a user does, saving target/screen-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends StoreTestBase {

    @Test
    public void start() throws Exception {
        // The launcher intent comes from the manifest, and the walk expects it to resolve to
        // WelcomeActivity.
        WelcomeActivity welcome = start(WelcomeActivity.class, launcherIntent());
        View picture = welcome.findViewById(R.id.iv_welcome_pic);
        waitFor("the start picture", () -> picture.getVisibility() == View.VISIBLE);
        advance(1500);
        settleImages();
        save(welcome, "welcome");
        // Another 4000 ms lets the welcome countdown run out, so welcome queues GuideActivity.
        // follow fails if it did not.
        advance(4000);
        GuideActivity guide = follow(welcome, GuideActivity.class);
        save(guide, "guide");
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.guide_view_pager);
        // Jumps straight to index 3, the last guide page, where start_use_button is shown.
        pager.setCurrentItem(3, false);
        advance(100);
        save(guide, "guide-last");
        click(guide.findViewById(R.id.start_use_button));
        MainActivity main = follow(guide, MainActivity.class);
        ListView list = ((com.zalrolin.gamestore.pulllistview.PullToRefreshListView) main.findViewById(R.id.lv_game_recomment)).getRefreshableView();
        // More than two rows means the home lists have been filled from the server's answers.
        waitFor("the home lists", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        settleImages();
        save(main, "main");
    }

    /**
     * Twenty rounds of 50 ms real sleep plus 50 ms of looper time, about one second of each. This
     * gives image worker threads time to finish and the looper time to apply their results.
     */
    private static void settleImages() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            advance(50);
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Before the first layout pass the decor view can be 0×0. The fallback of 720×1280 is
        // 360×640 dp at xhdpi's factor of 2.
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        // Measuring and laying out at exactly w×h before drawing makes the bitmap hold the whole
        // view tree.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 0);
        System.out.println("saved " + file);
    }
}
