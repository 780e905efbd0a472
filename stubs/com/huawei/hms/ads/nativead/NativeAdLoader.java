package com.huawei.hms.ads.nativead;

import android.content.Context;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

import standin.StandIn;

/**
 * Stand-in for HMS Ads' native ad loader: a load answers on the main looper with one app ad
 * (creative type 106, an app to download) or with the failure code.
 */
public class NativeAdLoader {
    private final String adId;
    private final NativeAd.NativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    NativeAdLoader(Builder builder) {
        this.adId = builder.adId;
        this.loadedListener = builder.loadedListener;
        this.adListener = builder.adListener;
    }

    /**
     * Options and adParam are ignored, so every load gives the same fixed ad, where HMS Ads asks
     * its server for an ad that matches them.
     */
    public void loadAd(AdParam adParam) {
        Integer failure = StandIn.takeAdFailure("native", adId);
        StandIn.post(() -> {
            if (failure != null) {
                adListener.onAdFailed(failure);
                return;
            }
            loadedListener.onNativeAdLoaded(new NativeAd(106, 2, "精选好游戏", "HUAWEI Ads",
                    new AppInfo("1.2.0", "示例开发者", "market://details?id=com.sample.game")));
            adListener.onAdLoaded();
            adListener.onAdImpression();
        });
    }

    public static class Builder {
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener = new AdListener();
        private NativeAdConfiguration options;

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener loadedListener) {
            this.loadedListener = loadedListener;
            return this;
        }

        public Builder setAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration options) {
            this.options = options;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
