/*
 * Shared base for the Robolectric tests. The store server is a static field started only when
 * still null, so one instance serves every test class in the JVM. Robolectric's main looper runs
 * posted work only when a helper idles it, so waitFor, advance, click and start are how each test
 * lets the app's callbacks run.
 */
package com.zalrolin.gamestore;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import storeserver.StoreServer;

/** Shared set-up: the store server replacement runs once per JVM; helpers drive the main looper. */
public abstract class StoreTestBase {
    /**
     * Tests edit this server's data through data() and must restore it themselves, because later
     * tests see the same object.
     */
    protected static StoreServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StoreServer.start();
        }
    }

    @After
    public void stopImageLoader() {
        // Stops the image loader after each test so its work does not spill into the next one.
        ImageLoader.getInstance().stop();
    }

    /** Runs the main looper until the condition holds; worker threads post their results to it. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline uses real time, giving worker threads up to 20 s. After each idle pass the
        // condition is checked, and the thread sleeps 10 ms between passes.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Points the app at a socket that takes its requests and never answers; closing it fails them. */
    public static ServerSocket stall() throws IOException {
        // Port 0 lets the system pick a free port; the socket accepts only loopback connections,
        // with a backlog of 50.
        ServerSocket s = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // The property stays set after this returns; the caller owns the socket and closes it.
        System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
        return s;
    }

    public static void advance(long millis) {
        // Moves the looper clock forward and runs everything due in that span, without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup drives the activity through create, start, postCreate, resume and visible.
        return controller.setup().get();
    }

    /** Starts the activity that the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Taking the intent removes it from the queue. A null intent or an intent for another
        // class fails the test.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return start(type, next);
    }

    public static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    public static void click(View view) {
        // performClick returns false when no click listener is set. Idling afterwards runs
        // whatever the click posted.
        if (!view.performClick()) {
            fail("nothing handles a click on " + view);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
