/*
 * Shared, stateless callback. On completion, and only when the ad config enables double show, it
 * picks with equal odds between showNormalInterstitial and showRewardAd(false, null). It relies on
 * CustomAppActivity's static adsManager and rand being set.
 */
package com.zenvenor.huaweisdk;

import android.util.Log;

public final class MidAdsTimerTask implements AdCallback {
    public static final MidAdsTimerTask INSTANCE = new MidAdsTimerTask();

    private MidAdsTimerTask() {
    }

    @Override
    public final void onComplete() {
        if (CustomAppActivity.adsManager.adConfig.timerAdsDoubleShow()) {
            Log.i("MeidanGames", "timer playMidInterstitialAds 第二次执行:");
            if (CustomAppActivity.rand.nextBoolean()) {
                CustomAppActivity.adsManager.showNormalInterstitial(null);
            } else {
                CustomAppActivity.adsManager.showRewardAd(false, null);
            }

        }
    }
}
