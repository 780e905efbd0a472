/*
 * Drives the ad flows the way the game does, through CustomAppActivity's static calls and the
 * shared AdsManager. Results are checked where they surface: views on the root view, the
 * JavaScript lines sent over CocosJavascriptJavaBridge, log lines and the userShowAdsNum counter.
 * StandIn.failNext makes the next loads of a kind fail, drawRandom and onConfigLoaded with WEIGHTS
 * fix which interstitial kind is drawn, and idle moves the main looper's clock so that delayed and
 * posted work runs.
 */
package com.zenvenor.huaweisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.huawei.hms.ads.nativead.AppInfo;
import com.huawei.hms.ads.nativead.NativeAd;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import server.AdServer;
import standin.StandIn;

/** Banner, interstitial, reward and native ads, and the game's ad calls. */
public class AdsTest extends AppTest {
    /**
     * Config text for onConfigLoaded: the four %d fill the normal, mid, full and reward show_ratio
     * in that order, and daily_max 1 lets timerAdsDoubleShow say yes only while today's count is
     * 0.
     */
    private static final String WEIGHTS = "{\"daily_max\":1,\"all_max\":5,\"intads\":{\"normal_ads\":{\"show_ratio\":%d},"
            + "\"mid_ads\":{\"show_ratio\":%d},\"full_ads\":{\"show_ratio\":%d},\"reward_ads\":{\"show_ratio\":%d}}}";

    private AdsManager ads() {
        return CustomAppActivity.adsManager;
    }

    /**
     * Reads the app's count of shown ads, 0 before any; one finished reward video makes it 1.
     */
    private int shownAds() {
        return activity.getSharedPreferences("huawei_game_prefs", Context.MODE_PRIVATE).getInt("userShowAdsNum", 0);
    }

    @Test
    public void bannerIsShownAndHiddenAlsoWhenAskedBeforeLoad() throws Exception {
        // The next three banner loads fail, so the banner view exists but never loads; its
        // visibility below follows only the game's show and hide calls.
        StandIn.failNext("banner", 3);
        startServer(AdServer.DEFAULT_CONFIG);
        launchOnly();
        CustomAppActivity.showBanners(true);
        idle(4000);
        assertEquals(View.VISIBLE, banner().getVisibility());
        CustomAppActivity.showBanners(false);
        idle(0);
        assertEquals(View.GONE, banner().getVisibility());

        // The banner never loaded, so the automatic rotation does not show it.
        AtomicInteger shown = new AtomicInteger();
        ads().autoShowBanner(true, shown::incrementAndGet);
        assertEquals(View.GONE, banner().getVisibility());
        // The count staying 0 shows that the callback is skipped too, not just the showing.
        assertEquals(0, shown.get());
    }

    @Test
    public void videoTellsGameOfShowRewardAndClose() throws Exception {
        launch();
        CustomAppActivity.showVideo();
        idle(0);
        assertTrue(ads().rewardShowing);
        assertFalse(ads().canShowAd());
        idle(3000);
        List<String> evaluated = CocosJavascriptJavaBridge.evaluated();
        // Indices in the evaluated list give the order in which the game heard the events: onShow,
        // then onReward, then onClose.
        assertTrue(evaluated.indexOf("window.NativeCallBack.adsCallBack(\"rewardVideo\", \"onShow\");")
                < evaluated.indexOf("window.NativeCallBack.adsCallBack(\"rewardVideo\", \"onReward\");"));
        assertTrue(evaluated.indexOf("window.NativeCallBack.adsCallBack(\"rewardVideo\", \"onReward\");")
                < evaluated.indexOf("window.NativeCallBack.adsCallBack(\"rewardVideo\", \"onClose\");"));
        assertFalse(ads().rewardShowing);
        assertEquals(1, shownAds());
    }

    @Test
    public void failedLoadsEndOnceAndFreeTheScreen() throws Exception {
        launch();
        StandIn.failNext("reward", 3);
        // With three reward failures queued, a video request ends in onPlayFailed at once and
        // leaves rewardShowing false, so the screen is free again.
        CustomAppActivity.showVideo();
        idle(0);
        assertTrue(CocosJavascriptJavaBridge.evaluated().contains("window.NativeCallBack.adsCallBack(\"rewardVideo\", \"onPlayFailed\");"));
        assertFalse(ads().rewardShowing);

        AtomicInteger completed = new AtomicInteger();
        StandIn.failNext("interstitial", 3);
        // Even after three failed interstitial loads the completion callback runs exactly once,
        // the flags clear, and no ad is counted because none was shown.
        ads().showNormalInterstitial(completed::incrementAndGet);
        idle(3000);
        assertEquals(1, completed.get());
        assertFalse(ads().interstitialShowing);
        assertTrue(ads().canShowAd());
        assertEquals(0, shownAds());

        StandIn.failNext("native", 3);
        CustomAppActivity.showNativeAds("slot", "0", "0", "300", "150");
        idle(0);
        assertTrue(logged("MeidanGames", "Native ads load Fail:3"));
    }

    @Test
    public void interstitialPicksByRatiosThenTimerTaskShowsASecondAdOnce() throws Exception {
        launch();
        // Every nextInt now returns 0 and nextBoolean false, so with one ratio at 100 and the rest
        // at 0 the test expects that kind to be drawn each time.
        drawRandom(0);
        CustomAppActivity.onConfigLoaded(activity, "huawei-config.json", String.format(WEIGHTS, 100, 0, 0, 0));
        CustomAppActivity.showInterstitial();
        idle(0);
        // Although the game has already heard onClose, canShowAd is still false right after the
        // normal interstitial.
        assertFalse(ads().canShowAd());
        assertTrue(CocosJavascriptJavaBridge.evaluated().contains("window.NativeCallBack.adsCallBack(\"interstitial\", \"onClose\");"));
        // After 3 s the timer's second show has begun and appears as a reward ad; once that ends,
        // two shown ads are counted.
        idle(3000);
        assertTrue(logged("MeidanGames", "timer playNormalInterstitialAds 第二次执行:"));
        assertTrue(ads().rewardShowing);
        idle(3000);
        assertEquals(2, shownAds());

        CustomAppActivity.onConfigLoaded(activity, "huawei-config.json", String.format(WEIGHTS, 0, 100, 0, 0));
        CustomAppActivity.showInterstitial();
        idle(0);
        // The mid interstitial is a native view tagged native_mid; its close button removes it,
        // and no second-show log follows.
        assertEquals(1, tagged("native_mid").size());
        tagged("native_mid").get(0).findViewById(R.id.ib_close).performClick();
        idle(0);
        assertTrue(tagged("native_mid").isEmpty());
        assertFalse(logged("MeidanGames", "timer playMidInterstitialAds 第二次执行:"));

        CustomAppActivity.onConfigLoaded(activity, "huawei-config.json", String.format(WEIGHTS, 0, 0, 100, 0));
        CustomAppActivity.showInterstitial();
        assertTrue(logged("PineStudio", "全屏广告模板..."));
        CustomAppActivity.onConfigLoaded(activity, "huawei-config.json", String.format(WEIGHTS, 0, 0, 0, 100));
        CustomAppActivity.showInterstitial();
        idle(0);
        // With the reward ratio at 100, an interstitial request puts a reward ad on screen.
        assertTrue(ads().rewardShowing);
    }

    @Test
    public void midInterstitialBlocksFullScreenAdsAndEndsOnceOnClose() throws Exception {
        launchOnly();
        // Right after a cold start canShowAd is false; after 4 s of looper time it turns true.
        assertFalse(ads().canShowAd());
        idle(4000);
        assertTrue(ads().canShowAd());

        AtomicInteger completed = new AtomicInteger();
        ads().showMidInterstitial(completed::incrementAndGet);
        idle(0);
        assertFalse(ads().canShowAd());
        // While the mid ad is up, a normal interstitial is refused outright and a second mid
        // request adds no second view.
        ads().showNormalInterstitial(null);
        assertFalse(ads().interstitialShowing);
        ads().showMidInterstitial(null);
        idle(0);
        assertEquals(1, tagged("native_mid").size());

        View close = tagged("native_mid").get(0).findViewById(R.id.ib_close);
        close.performClick();
        // Two clicks run the completion callback once, because CloseClickListener removes it from
        // adCallbacks before running it; the ad also leaves nativeAds and canShowAd turns true
        // again.
        close.performClick();
        idle(0);
        assertEquals(1, completed.get());
        assertTrue(ads().nativeAds.isEmpty());
        assertTrue(ads().canShowAd());
    }

    @Test
    public void nativeAdIsPlacedFilledAndRemoved() throws Exception {
        launch();
        CustomAppActivity.showNativeAds("slot", "100", "200", "300.7", "150");
        idle(0);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Expected values scale by widthPixels/720: on a 1080-pixel-wide screen the scale is 1.5,
        // so x is 126 × 1.5 = 189, y is 222 × 1.5 = 333 and the width is (int)(248 × 1.5) = 372.
        float scale = metrics.widthPixels / 720.0f;
        View ad = tagged("slot").get(0);
        assertEquals((100 + 26) * scale, ad.getX(), 0.01);
        assertEquals((200 + 22) * scale, ad.getY(), 0.01);
        assertEquals((int) ((300 - 52) * scale), ad.getLayoutParams().width);
        assertEquals("精选好游戏", ((TextView) ad.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("1.2.0", ((TextView) ad.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("示例开发者", ((TextView) ad.findViewById(R.id.tv_authors)).getText().toString());
        // This ad comes with app details, so the download row with title, version and developer
        // shows and the action button stays hidden.
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ll_download).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.ad_button).getVisibility());
        assertEquals(1, shownAds());

        ad.findViewById(R.id.tv_desc).performClick();
        // Tapping tv_desc goes through AdViewClickListener to the app's detail page, seen here as
        // the next started activity's data.
        assertEquals("market://details?id=com.sample.game#detail", shadowOf(activity).getNextStartedActivity().getDataString());

        // Hiding by tag removes the view and its nativeAds and customAdIds entries, and destroys
        // the ad.
        CustomAppActivity.hiddenNativeAds("slot");
        assertTrue(tagged("slot").isEmpty());
        assertTrue(ads().nativeAds.isEmpty());
        assertFalse(ads().customAdIds.containsKey("slot"));
        assertTrue(logged("HMS", "native ad destroyed"));
    }

    @Test
    public void creativeAndInteractionTypesChooseTheViews() throws Exception {
        launch();
        AppInfo app = new AppInfo("3.0", "", "market://details?id=x");
        // This combination yields no view at all; the final count of three matches the three views
        // that are made.
        assertNull(AdsManager.createNativeAdView(ads(), new NativeAd(1, 2, "t", null, app), 0, 0, 100, 100, "a", 2, 1, false, 2));

        // This ad, without app info, gets the banner layout: no download row, info pinned to the
        // bottom, source hidden, action button shown.
        View banner = AdsManager.createNativeAdView(ads(), new NativeAd(9, 1, "t", null, null), 0, 0, 100, 100, "b", 2, 1, false, 2);
        assertEquals(View.GONE, banner.findViewById(R.id.ll_download).getVisibility());
        RelativeLayout.LayoutParams info = (RelativeLayout.LayoutParams) banner.findViewById(R.id.ll_ad_info).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, info.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(View.INVISIBLE, banner.findViewById(R.id.ad_source).getVisibility());
        assertEquals(View.VISIBLE, banner.findViewById(R.id.ad_button).getVisibility());
        assertEquals(View.GONE, banner.findViewById(R.id.btn_download).getVisibility());
        // The 100 ms idle lets AdLayoutListener run after layout, making the media as wide as the
        // content is tall inside its padding.
        idle(100);
        View content = banner.findViewById(R.id.ad_content);
        assertEquals(content.getHeight() - content.getPaddingTop() - content.getPaddingBottom(),
                banner.findViewById(R.id.ad_media).getLayoutParams().width);

        View video = AdsManager.createNativeAdView(ads(), new NativeAd(103, 2, "t", "s", app), 0, 0, 100, 100, "c", 1, 1, false, 1);
        assertEquals(View.VISIBLE, video.findViewById(R.id.rl_download_addon).getVisibility());
        // tv_complete goes through AdDeveloperClickListener to the permissions page.
        video.findViewById(R.id.tv_complete).performClick();
        assertEquals("market://details?id=x#permissions", shadowOf(activity).getNextStartedActivity().getDataString());
        View image = AdsManager.createNativeAdView(ads(), new NativeAd(11, 1, "t", "s", app), 0, 0, 100, 100, "d", 1, 1, false, 2);
        assertNull(image.findViewById(R.id.rl_download_addon));
        assertEquals(View.GONE, ((LinearLayout) image.findViewById(R.id.ll_download)).getVisibility());
        assertEquals(3, ads().nativeAds.size());
    }

    @Test
    public void longPressDragsNativeAdAndTapClicksIt() throws Exception {
        launch();
        CustomAppActivity.showNativeAds("drag", "0", "0", "300", "150");
        idle(0);
        View ad = tagged("drag").get(0);
        float startX = ad.getX();
        long down = SystemClock.uptimeMillis();
        ad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Holding the press for 1 s passes the long-press timeout, which starts dragging.
        idle(1000);
        assertTrue(ads().dragging);
        ad.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 35, 5, 0));
        // While dragging, a 30-pixel move of the finger moves the ad by the same 30 pixels.
        assertEquals(startX + 30, ad.getX(), 0.01);
        ad.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 35, 5, 0));
        assertFalse(ads().dragging);

        long tap = SystemClock.uptimeMillis();
        ad.dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A 50 ms press with no movement is a tap, which the gesture listener turns into a click
        // on the ad.
        ad.dispatchTouchEvent(MotionEvent.obtain(tap, tap + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(0);
        assertTrue(logged("HMS", "native ad clicked: 精选好游戏"));
    }
}
