package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.huawei.hms.ads.AdParam;

import standin.StandIn;

/**
 * Stand-in for HMS Ads' reward ad: a load answers on the main looper; a shown ad opens, then after
 * StandIn.SHOW_MILLIS rewards the player and closes.
 */
public class RewardAd {
    private final String adId;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam adParam, RewardAdLoadListener listener) {
        Integer failure = StandIn.takeAdFailure("reward", adId);
        StandIn.post(() -> {
            if (failure != null) {
                listener.onRewardAdFailedToLoad(failure);
            } else {
                loaded = true;
                listener.onRewardedLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        Log.i("HMS", "reward ad " + adId + " shown over " + activity.getLocalClassName());
        loaded = false;
        StandIn.post(listener::onRewardAdOpened);
        StandIn.postDelayed(() -> {
            listener.onRewarded(new Reward("金币", 1));
            listener.onRewardAdClosed();
        }, StandIn.SHOW_MILLIS);
    }
}
