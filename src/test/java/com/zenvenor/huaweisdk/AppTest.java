package com.zenvenor.huaweisdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.huawei.hms.ads.banner.BannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.BooleanSupplier;

import server.AdServer;

/**
 * Launches the app as a phone would (MyApplication from the manifest, then CustomAppActivity) with
 * the app server's replacement on the port url_host names. A process holds one activity, so the
 * statics a test's launch leaves behind are reset here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    AdServer server;
    ActivityController<CustomAppActivity> controller;
    CustomAppActivity activity;

    @Before
    public void resetProcess() throws Exception {
        setStatic(AdsManager.class, "instance", null);
        CocosJavascriptJavaBridge.evaluated().clear();
        ShadowLog.clear();
    }

    @After
    public void stopAll() throws Exception {
        for (String name : new String[] {"scheduler", "bannerScheduler", "sliceScheduler"}) {
            Field field = CustomAppActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            ScheduledExecutorService executor = (ScheduledExecutorService) field.get(null);
            if (executor != null) {
                executor.shutdownNow();
                field.set(null, null);
            }
        }
        if (server != null) {
            server.stop();
        }
    }

    void startServer(Path configFile) throws Exception {
        String urlHost = AppConfig.getInstance(RuntimeEnvironment.getApplication()).getUrlHost();
        server = new AdServer(URI.create(urlHost).getPort(), configFile);
    }

    /** Starts the server with its data file and launches the app through its cold start. */
    void launch() throws Exception {
        startServer(AdServer.DEFAULT_CONFIG);
        launchOnly();
        idle(4000);
        waitForConfig();
    }

    /** Launches the app through its manifest and runs onCreate, onStart and onResume. */
    void launchOnly() {
        controller = Robolectric.buildActivity(CustomAppActivity.class).setup();
        activity = controller.get();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for work that other threads post to it. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the server's config, which the app takes in on the request's own thread. */
    static void waitForConfig() throws InterruptedException {
        waitFor(() -> CocosJavascriptJavaBridge.evaluated().contains("cc.NativeUIManager.refreshHomeIconList();"));
    }

    /** The dialog last shown, with the text of its message, title or buttons checked by the caller. */
    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(0);
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    /** The views of the root view with this tag, in order. */
    List<View> tagged(String tag) {
        List<View> views = new ArrayList<>();
        FrameLayout root = activity.rootView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (tag.equals(root.getChildAt(i).getTag())) {
                views.add(root.getChildAt(i));
            }
        }
        return views;
    }

    BannerView banner() {
        FrameLayout root = activity.rootView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof BannerView) {
                return (BannerView) root.getChildAt(i);
            }
        }
        return null;
    }

    /** Makes CustomAppActivity.rand draw these values, in turn, from nextInt, and false from nextBoolean. */
    static void drawRandom(int... values) {
        AtomicInteger next = new AtomicInteger();
        CustomAppActivity.rand = new Random() {
            @Override
            public int nextInt(int bound) {
                return values[Math.min(next.getAndIncrement(), values.length - 1)];
            }

            @Override
            public boolean nextBoolean() {
                return false;
            }
        };
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
