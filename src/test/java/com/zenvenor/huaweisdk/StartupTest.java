/*
 * Follows the activity from cold start to exit: the loading and splash views, HMS init and sign-in
 * with their error codes, the player read, the update check, the splash shown on return from the
 * background, the network-loss alert and the back key. failNext arms a failure before the call
 * that is meant to meet it, and AdServer supplies the remote config. Tests check dialog messages,
 * started intents, finishing state and log lines.
 */
package com.zenvenor.huaweisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;

import server.AdServer;
import standin.StandIn;

/** Startup, sign-in, update check, return splash, network alert and back key. */
public class StartupTest extends AppTest {
    /** The README's start command runs this test with the app's log printed. */
    @Test
    public void coldStartShowsSplashThenEntersGameSignedInWithRemoteConfig() throws Exception {
        startServer(AdServer.DEFAULT_CONFIG);
        launchOnly();
        TextView owner = activity.splashLoadingView.findViewById(R.id.version_content);
        TextView number = activity.splashLoadingView.findViewById(R.id.version_name);
        System.out.println("Loading view: " + owner.getText() + " / " + number.getText());
        assertEquals("著作权人:深圳市示例网络科技有限公司", owner.getText().toString());
        assertEquals("登记号:2024SR0000001", number.getText().toString());
        assertEquals("开发者:深圳市示例网络科技有限公司",
                ((TextView) activity.splashAdsView.findViewById(R.id.authorInfo)).getText().toString());
        assertNotNull(activity.splashAdsView.getParent());
        assertFalse(CustomAppActivity.adsManager.bannerVisible);

        // By 4000 ms of looper time, the splash has closed and init, the float window, sign-in and
        // the update check have run.
        idle(4000);
        assertNull(activity.splashAdsView);
        assertTrue(logged("PineStudio", "Huawei SDK Init Success!"));
        assertTrue(logged("HMS", "float window shown"));
        assertTrue(logged("PineStudio", "DisplayName:华为玩家"));
        assertTrue(logged("MeidanGames", "check update status is:3"));
        waitForConfig();
        // auto_play holds the schedule string from the default config.
        assertEquals("60->120->[normal_ads:40,mid_ads:30,full_ads:10,reward_ads:20]",
                CustomAppActivity.adsManager.adConfig.getAuto_play());
    }

    @Test
    public void startDoesNotWaitForTheConfigRequest() throws Exception {
        // A socket on the config port with a backlog of 1 accepts the connection but never
        // replies. The request therefore hangs while the launch finishes, and fails only after the
        // socket closes.
        String urlHost = AppConfig.getInstance(RuntimeEnvironment.getApplication()).getUrlHost();
        // Takes the connection but never answers, as a slow network does.
        try (ServerSocket slow = new ServerSocket(URI.create(urlHost).getPort(), 1, InetAddress.getLoopbackAddress())) {
            launchOnly();
            assertNotNull(activity.splashAdsView.getParent());
            assertFalse(logged("MeidanGames", "config request failed"));
        }
        waitFor(() -> logged("MeidanGames", "config request failed"));
    }

    @Test
    public void instanceAboveTheTaskRootSkipsItsSetup() throws Exception {
        launch();
        ActivityController<CustomAppActivity> above = Robolectric.buildActivity(CustomAppActivity.class);
        // A second instance that is not the task root runs its whole lifecycle, yet
        // currentActivity must still point to the first instance.
        shadowOf(above.get()).setIsTaskRoot(false);
        above.setup().pause().stop().destroy();
        assertSame(activity, CustomAppActivity.currentActivity);
    }

    @Test
    public void splashFailureEntersGameAtOnce() throws Exception {
        // The next splash load fails with code 3, and the game is entered at once: after one idle
        // the splash view is gone and init has run.
        StandIn.failNext("splash", 3);
        startServer(AdServer.DEFAULT_CONFIG);
        launchOnly();
        idle(0);
        assertNull(activity.splashAdsView);
        assertTrue(logged("PineStudio", "Huawei SDK Init Success!"));
    }

    @Test
    public void initNetworkFailureShowsDialogAndKeepsSplash() throws Exception {
        // Init error 7002 brings up the network dialog and keeps the splash; the dialog's positive
        // button opens the wireless settings.
        StandIn.failNext("init", 7002);
        launch();
        assertEquals("当前网络环境异常 无法正常登录，请重新检查网络设置。", message(latestDialog()));
        assertNotNull(activity.splashAdsView);
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void initCancelledUpgradeIsOnlyLogged() throws Exception {
        // This init code is only logged: no dialog appears and the activity keeps running.
        StandIn.failNext("init", 907135003);
        launch();
        assertTrue(logged("PineStudio", "907135003表示玩家取消HMS Core升级或组件升级"));
        assertNull(latestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signInFallsBackToSignInScreenAndHandlesItsResult() throws Exception {
        // The silent sign-in fails with 2001, so the sign-in screen is started with request code
        // 1024, and its results return through onActivityResult.
        StandIn.failNext("signIn", 2001);
        launch();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1024, signIn.requestCode);

        // Status 0 with an authorization code counts as success, and the player is then read.
        activity.onActivityResult(1024, Activity.RESULT_OK, signInResult("{\"status\":{\"statusCode\":0},\"account\":{\"authorizationCode\":\"c1\"}}"));
        idle(0);
        assertTrue(logged("PineStudio", "Sign in success result"));
        assertTrue(logged("PineStudio", "DisplayName:华为玩家"));

        // Status 2012 asks whether to sign in again and keeps the activity; status 2001 finishes
        // it.
        activity.onActivityResult(1024, Activity.RESULT_OK, signInResult("{\"status\":{\"statusCode\":2012}}"));
        idle(0);
        assertEquals("您没有登录成功，是否重新登录？", message(latestDialog()));
        assertFalse(activity.isFinishing());

        activity.onActivityResult(1024, Activity.RESULT_OK, signInResult("{\"status\":{\"statusCode\":2001}}"));
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unparsableSignInResultFinishes() throws Exception {
        launch();
        // A result that is not JSON is logged and finishes the activity.
        activity.onActivityResult(1024, Activity.RESULT_OK, signInResult("not json"));
        assertTrue(logged("PineStudio", "Failed to convert json from signInResult."));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playerReadFailureFinishesOnlyFor7400And7018() throws Exception {
        launch();
        // Player error 7001 leaves the activity running, while 7018 finishes it.
        StandIn.failNext("player", 7001);
        activity.getGamePlayer();
        idle(0);
        assertFalse(activity.isFinishing());
        StandIn.failNext("player", 7018);
        activity.getGamePlayer();
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateCheckShowsDialogForNewerVersion() throws Exception {
        launch();
        // Publishes version 2.0.0 with code 2 to the update client; the finally clears it so later
        // tests see no update.
        JosApps.AppUpdateClient.publish(new ApkUpgradeInfo("2.0.0", 2));
        try {
            activity.checkUpdate();
            idle(0);
        } finally {
            JosApps.AppUpdateClient.publish(null);
        }
        assertTrue(logged("MeidanGames", "check update success and there is a new update"));
        assertEquals("发现新版本 2.0.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void returnSplashOnlyAfterBackground() throws Exception {
        launch();
        // Another activity of the app in between is no return from the background.
        controller.pause();
        // Another activity of the app starts before this one stops, so the resume that follows
        // shows no splash and the top activity is this one again.
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class).setup();
        controller.stop();
        web.pause();
        controller.restart().resume();
        web.stop().destroy();
        assertNull(activity.splashAdsView);
        assertSame(activity, ((MyApplication) activity.getApplication()).getTopActivity());

        // A pause and stop with no other app activity above counts as going to the background, so
        // the splash is shown on resume.
        controller.pause().stop();
        controller.restart().resume();
        assertNotNull(activity.splashAdsView);
        View bottom = activity.splashAdsView.findViewById(R.id.splash_bottom_view);
        // On return, the bottom view is gone and the ad has no ABOVE rule, so nothing anchors its
        // lower edge to the bottom view.
        assertEquals(View.GONE, bottom.getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.splashAdsView.findViewById(R.id.splash_ad).getLayoutParams();
        assertEquals(0, params.getRules()[RelativeLayout.ABOVE]);

        // The returned splash closes by itself within 3000 ms of looper time.
        idle(3000);
        assertNull(activity.splashAdsView);
    }

    @Test
    public void networkLossShowsAlertOnceUntilItsButton() throws Exception {
        launch();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a connectivity broadcast shows the alert; a second broadcast
        // while it is up brings no new dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        AlertDialog alert = latestDialog();
        assertEquals("当前网络不可用，请检查网络设置。", message(alert));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        assertSame(alert, latestDialog());

        // After its button is used, the next loss of network shows a new dialog.
        click(alert, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        assertTrue(latestDialog() != alert);

        AlertDialog second = latestDialog();
        click(second, DialogInterface.BUTTON_POSITIVE);
        // While the activity is paused, a broadcast shows no new alert, so the latest dialog is
        // still the second one.
        controller.pause();
        assertTrue(logged("PineStudio", "Scheduler paused."));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        assertSame(second, latestDialog());
    }

    @Test
    public void backKeyConfirmsThenSignsOutAndFinishes() throws Exception {
        launch();
        // onKeyDown consumes the back key and asks for confirmation; the positive button signs out
        // and finishes the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("确定要退出游戏吗？", message(latestDialog()));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(logged("HMS", "signed out"));
        assertTrue(activity.isFinishing());
    }

    private static Intent signInResult(String json) {
        // onActivityResult parses the sign-in result JSON from this extra.
        return new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", json);
    }
}
