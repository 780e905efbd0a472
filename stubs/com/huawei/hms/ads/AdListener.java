package com.huawei.hms.ads;

/** Stand-in for HMS Ads' listener of banner, interstitial and native ad events; each does nothing by default. */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdLeave() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
