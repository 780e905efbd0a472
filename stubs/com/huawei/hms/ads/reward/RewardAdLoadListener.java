package com.huawei.hms.ads.reward;

/** Stand-in for HMS Ads' listener of a reward ad load; each event does nothing by default. */
public class RewardAdLoadListener {
    public void onRewardAdFailedToLoad(int errorCode) {
    }

    public void onRewardedLoaded() {
    }
}
