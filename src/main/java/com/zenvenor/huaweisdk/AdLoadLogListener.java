/*
 * Ad listener that only writes log lines. A failed load logs three lines carrying the same error
 * code, and a successful load logs one line.
 */
package com.zenvenor.huaweisdk;

import android.util.Log;

import com.huawei.hms.ads.AdListener;

class AdLoadLogListener extends AdListener {
    AdLoadLogListener(AdsManager owner) {
    }

    public void onAdFailed(int errorCode) {
        Log.i("MeidanGames", "load ads playMidInterstitialAds fail" + Integer.toString(errorCode));
        Log.i("MeidanGames", "Native ads load Fail:" + Integer.toString(errorCode));
        Log.i("MeidanGames", "Auto Banner onAdFailed:" + Integer.toString(errorCode));
    }

    public void onAdLoaded() {
        Log.i("MeidanGames", "Native ads load onAdLoaded");
    }
}
