/*
 * Checks how the remote ad config is fetched from the local AdServer, saved and applied, and how
 * the schedules it carries drive ads: weighted picks of the timed ad, banner ticks, slice ads
 * placed on screen, and the activation report. Tests call CustomAppActivity's static methods, then
 * read back adsManager's config, the script lines the bridge recorded, views found by tag, and log
 * lines. drawRandom fixes each random draw before a pick. waitFor polls until work scheduled on
 * other threads shows its effect.
 */
package com.zenvenor.huaweisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import server.AdServer;

/** The remote ad config, the timed, banner and slice ads it schedules, and the activation report. */
public class RemoteConfigTest extends AppTest {
    @Test
    public void serverConfigIsAppliedAndSaved() throws Exception {
        launch();
        File saved = new File(activity.getFilesDir(), "huawei-config.json");
        // The saved file holds the default config with its newlines removed, so the newlines are
        // dropped from the source file before comparing.
        assertEquals(Files.readString(AdServer.DEFAULT_CONFIG).replace("\n", ""), Files.readString(saved.toPath()));
        assertEquals(5, CustomAppActivity.adsManager.adConfig.getDaily_max());
        assertEquals(30, CustomAppActivity.adsManager.adConfig.getIntads().get("mid_ads").getShow_ratio());
        // Applying a newly fetched config asks the game to refresh its home icon list.
        assertTrue(CocosJavascriptJavaBridge.evaluated().contains("cc.NativeUIManager.refreshHomeIconList();"));
    }

    @Test
    public void savedConfigIsKeptWhenServerIsDownOrAnswersEmpty() throws Exception {
        // A saved config holding only all_max is written before launch, as an earlier run would
        // leave it.
        AdConfig.writeJsonToFile(RuntimeEnvironment.getApplication(), "{\"all_max\":7}", "huawei-config.json");
        // No server is started here, so the request fails and the config read from the saved file
        // stays in use.
        launchOnly();
        idle(4000);
        assertEquals(7, CustomAppActivity.adsManager.adConfig.getAll_max());
        // auto_play is absent from the saved JSON, so it stays null.
        assertNull(CustomAppActivity.adsManager.adConfig.getAuto_play());
        assertFalse(CocosJavascriptJavaBridge.evaluated().contains("cc.NativeUIManager.refreshHomeIconList();"));

        // An empty file served as the config makes the server answer with an empty body; join()
        // waits for that answer.
        Path empty = Files.createTempFile("ad-config", ".json");
        startServer(empty);
        assertEquals("", CustomAppActivity.adsManager.adConfig.asyncPostDataToUrl("1.0.0", "huawei_game_prefs").join());
        // An empty answer passed on to onConfigLoaded leaves the loaded config unchanged, so
        // all_max is still 7.
        CustomAppActivity.onConfigLoaded(activity, "huawei-config.json", "");
        assertEquals(7, CustomAppActivity.adsManager.adConfig.getAll_max());
    }

    @Test
    public void oversizedParametersFailWithoutRequest() {
        HashMap<String, Object> args = new HashMap<>();
        // The value is 3000 characters long, 9000 bytes in UTF-8; the task rejects it with code -1
        // and never calls onResponse.
        args.put("appid", "中".repeat(3000));
        AtomicReference<String> failure = new AtomicReference<>();
        new PostRequestTask(SignatureHelper.getInstance(), args, new HttpCallback() {
            @Override
            public void onFailure(int responseCode, String responseData) {
                failure.set(responseCode + " " + responseData);
            }

            @Override
            public void onResponse(String responseData) {
                failure.set("answered");
            }
        }, "huaweiconfig").run();
        assertEquals("-1 Parameters too long", failure.get());
    }

    @Test
    public void adWeightsPickByCumulativeRanges() throws Exception {
        launch();
        // The weights 50, 30 and 20 give the cumulative ranges 0–49 for normal_ads, 50–79 for
        // mid_ads and 80–99 for reward_ads.
        CustomAppActivity.scheduleAd("600->600->[normal_ads:50,mid_ads:30,reward_ads:20]");
        Method select = CustomAppActivity.class.getDeclaredMethod("selectAdType");
        select.setAccessible(true);
        String[] expected = {"normal_ads", "mid_ads", "mid_ads", "reward_ads", "reward_ads"};
        // Each draw sits on the edge of a range: 49 is the last normal draw, 50 and 79 bound mid,
        // and 80 and 99 bound reward.
        int[] draws = {49, 50, 79, 80, 99};
        for (int i = 0; i < draws.length; i++) {
            drawRandom(draws[i]);
            assertEquals(expected[i], select.invoke(null));
        }
    }

    @Test
    public void scheduledAdTickShowsPickedAd() throws Exception {
        launch();
        // A draw of 62 falls in 50–79, so the tick picks mid_ads and adds one view tagged
        // native_mid.
        drawRandom(62);
        CustomAppActivity.scheduleAd("0->600->[normal_ads:50,mid_ads:30,reward_ads:20]");
        waitFor(() -> tagged("native_mid").size() == 1);
        assertTrue(logged("PineStudio", "Selected ad for this interval: mid_ads"));
        assertEquals(1, tagged("native_mid").size());
    }

    @Test
    public void bannerTicksShowNormalOrCustomBanner() throws Exception {
        launch();
        BannerView banner = banner();
        // Turning banners on and then off leaves them hidden, so the ticks that follow must not
        // show the normal banner even though a normal draw is set.
        CustomAppActivity.showBanners(true);
        CustomAppActivity.showBanners(false);
        // A draw of 10 falls within normal_banner's range of 0–49.
        drawRandom(10);
        CustomAppActivity.scheduleBannerAds("0->1->[normal_banner:50,customer_banner:50]");
        // The sleep lets ticks run while banners are off; idle then runs whatever they posted to
        // the main looper.
        Thread.sleep(300);
        idle(0);
        assertEquals(View.GONE, banner.getVisibility());

        // Once banners are back on, the same draw of 10 renders the normal banner.
        CustomAppActivity.showBanners(true);
        waitFor(() -> banner.getVisibility() == View.VISIBLE && logged("PineStudio", "Auto Banner 渲染普通的Banner..."));
        assertEquals(View.VISIBLE, banner.getVisibility());

        // A draw of 80 falls in customer_banner's range of 50–99, so one native banner is added
        // and the normal banner is hidden.
        drawRandom(80);
        waitFor(() -> tagged("native_banner").size() == 1);
        assertEquals(1, tagged("native_banner").size());
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void sliceAdsArePlacedAtScreenFractionsOrAtTheirAnchor() throws Exception {
        launch();
        View anchor = new View(activity);
        anchor.setTag("anchored");
        anchor.setX(10);
        anchor.setY(20);
        // The anchor's tag matches the second slice's identifier; it sits at (10, 20) and is 100
        // by 50.
        activity.rootView().addView(anchor, new FrameLayout.LayoutParams(100, 50));
        idle(100);
        // Negative left and top are measured from the right and bottom edges as fractions of the
        // screen; width is a fraction of the screen width and height a fraction of that width. A
        // zero-size entry whose identifier matches a view's tag takes that view's place and size.
        CustomAppActivity.scheduleSliceAds("0->600->[{\"identifier\":\"corner\",\"left\":-0.1,\"top\":-0.2,\"width\":0.5,\"height\":0.5},"
                + "{\"identifier\":\"anchored\",\"left\":0,\"top\":0,\"width\":0,\"height\":0}]");
        waitFor(() -> tagged("corner").size() == 1 && tagged("anchored").get(0) != anchor);

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // For example, on a screen 320 wide: width = 160, height = 80, and x = 320 − 32 − 160 =
        // 128.
        int width = (int) (metrics.widthPixels * 0.5f);
        int height = (int) (width * 0.5f);
        View corner = tagged("corner").get(0);
        assertEquals((int) (metrics.widthPixels - 0.1f * metrics.widthPixels - width), (int) corner.getX());
        assertEquals((int) (metrics.heightPixels - 0.2f * metrics.heightPixels - height), (int) corner.getY());
        assertEquals(width, corner.getLayoutParams().width);
        assertEquals(height, corner.getLayoutParams().height);

        // Only one view still carries the tag, so the anchor itself was replaced rather than
        // covered.
        assertEquals(1, tagged("anchored").size());
        View ad = tagged("anchored").get(0);
        assertEquals(10, (int) ad.getX());
        assertEquals(100, ad.getLayoutParams().width);
        assertEquals(50, ad.getLayoutParams().height);
    }

    @Test
    public void activationIsReportedOncePolicyAllowsAndKeptOnZeroOrMinusOne() throws Exception {
        launch();
        // With first_open false and ads_number 2, opening the app sends nothing, and the report
        // waits for two ad callbacks.
        CustomAppActivity.onConfigLoaded(activity, "huawei-config.json", "{\"activation_policy\":\"first_open:false,ads_number:2\"}");
        assertFalse(activity.firstOpenActive);
        assertEquals(2, activity.activeAdsNumber);
        SharedPreferences prefs = activity.getSharedPreferences("huawei_game_prefs", Context.MODE_PRIVATE);

        // A request with a bad signature is refused and records nothing.
        String oaid = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        // The request goes straight to the feedback endpoint with this device's oaid. The answer
        // code 2 marks the refusal, and the later signed report for the same oaid still gets code
        // 0.
        HttpURLConnection connection = (HttpURLConnection) new URL(MyApplication.getAppInfo().getUrlHost() + "huaweifeedback").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("signature", "bad");
        connection.getOutputStream().write(("appid=1&conversion_type=activate&oaid=" + oaid).getBytes(StandardCharsets.UTF_8));
        assertEquals("{\"response\":{\"code\":2}}", new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));

        // The first callback counts one ad of two, so after the pause the flag is still unset.
        activity.huaweiAdsActiveCallback(true);
        Thread.sleep(300);
        assertFalse(prefs.getBoolean("adsIsActivated", false));
        // The second callback reaches the count of 2 and the report is sent; the server's code 0
        // sets adsIsActivated.
        activity.huaweiAdsActiveCallback(true);
        waitFor(() -> prefs.getBoolean("adsIsActivated", false));
        assertTrue(logged("PineStudio", "response 中的 code 值为: 0"));

        // The same device again, as after a reinstall: code -1 counts as done too.
        prefs.edit().clear().commit();
        // Clearing the preferences removes the flag, and with first_open true, loading the policy
        // is enough to send the report again.
        CustomAppActivity.onConfigLoaded(activity, "huawei-config.json", "{\"activation_policy\":\"first_open:true,ads_number:1\"}");
        waitFor(() -> prefs.getBoolean("adsIsActivated", false));
        assertTrue(logged("PineStudio", "response 中的 code 值为: -1"));
    }

    @Test
    public void activationPolicyWithoutAdsNumberKeepsTheCount() throws Exception {
        launch();
        // A policy without ads_number logs a parse error, yet first_open from that policy is
        // applied, and the count of 4 from the previous policy is kept.
        CustomAppActivity.onConfigLoaded(activity, "huawei-config.json", "{\"activation_policy\":\"first_open:false,ads_number:4\"}");
        CustomAppActivity.onConfigLoaded(activity, "huawei-config.json", "{\"activation_policy\":\"first_open:true\"}");
        assertTrue(activity.firstOpenActive);
        assertEquals(4, activity.activeAdsNumber);
        assertTrue(logged("PineStudio", "处理激活规则字符串报错"));
    }
}
