package com.huawei.hms.ads.reward;

/** Stand-in for HMS Ads' listener of a shown reward ad; each event does nothing by default. */
public class RewardAdStatusListener {
    public void onRewardAdOpened() {
    }

    public void onRewardAdClosed() {
    }

    public void onRewardAdFailedToShow(int errorCode) {
    }

    public void onRewarded(Reward reward) {
    }
}
