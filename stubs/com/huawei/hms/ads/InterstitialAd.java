package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import standin.StandIn;

/**
 * Stand-in for HMS Ads' interstitial: a load answers on the main looper; a shown ad opens, makes its
 * impression and closes after StandIn.SHOW_MILLIS.
 */
public class InterstitialAd {
    private final Context context;
    private String adId;
    private AdListener adListener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * adParam is ignored and the outcome comes from StandIn, where HMS Ads sends the request to
     * its ad server.
     */
    public void loadAd(AdParam adParam) {
        Integer failure = StandIn.takeAdFailure("interstitial", adId);
        StandIn.post(() -> {
            if (failure != null) {
                adListener.onAdFailed(failure);
            } else {
                loaded = true;
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        Log.i("HMS", "interstitial " + adId + " shown over " + activity.getLocalClassName());
        loaded = false;
        StandIn.post(() -> {
            adListener.onAdOpened();
            adListener.onAdImpression();
        });
        StandIn.postDelayed(() -> adListener.onAdClosed(), StandIn.SHOW_MILLIS);
    }
}
