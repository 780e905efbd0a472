/*
 * Shared, stateless callback. On completion, and only when the ad config enables double show, it
 * picks with equal odds between showMidInterstitial and showRewardAd(false, null). It reads
 * CustomAppActivity's static adsManager and rand, so both must be set first.
 */
package com.zenvenor.huaweisdk;

import android.util.Log;

public final class InterstitialAdsTimerTask implements AdCallback {
    public static final InterstitialAdsTimerTask INSTANCE = new InterstitialAdsTimerTask();

    private InterstitialAdsTimerTask() {
    }

    @Override
    public final void onComplete() {
        if (CustomAppActivity.adsManager.adConfig.timerAdsDoubleShow()) {
            Log.i("MeidanGames", "timer playNormalInterstitialAds 第二次执行:");
            if (CustomAppActivity.rand.nextBoolean()) {
                CustomAppActivity.adsManager.showMidInterstitial(null);
            } else {
                CustomAppActivity.adsManager.showRewardAd(false, null);
            }

        }
    }
}
