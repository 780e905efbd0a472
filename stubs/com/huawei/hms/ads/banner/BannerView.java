package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

import standin.StandIn;

/**
 * Stand-in for HMS Ads' banner: a load answers on the main looper; a loaded banner shows as a plain
 * block of its ad size.
 */
public class BannerView extends FrameLayout {
    private String adId;
    private BannerAdSize adSize = BannerAdSize.BANNER_SIZE_360_57;
    private long refreshSeconds;
    private AdListener adListener = new AdListener();

    public BannerView(Context context) {
        super(context);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Only stored, so this banner never loads again, where HMS Ads refreshes the banner at this
     * interval.
     */
    public void setBannerRefresh(long seconds) {
        this.refreshSeconds = seconds;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdParam adParam) {
        Integer failure = StandIn.takeAdFailure("banner", adId);
        StandIn.post(() -> {
            if (failure != null) {
                adListener.onAdFailed(failure);
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            setMinimumWidth((int) (adSize.getWidth() * density));
            setMinimumHeight((int) (adSize.getHeight() * density));
            setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
            adListener.onAdLoaded();
        });
    }
}
