/*
 * Handles the load result of a rewarded ad started by showRewardAd. On success it shows the ad
 * through the manager's rewardAd and passes play events to a RewardStatusListener that shares this
 * object's fields. On failure it reports onPlayFailed to the game script when notifyGame is set,
 * clears rewardShowing and runs the callback.
 */
package com.zenvenor.huaweisdk;

import android.app.Activity;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.huawei.hms.ads.reward.RewardAdLoadListener;

class RewardLoadListener extends RewardAdLoadListener {
    final AdsManager adsManager;
    final boolean notifyGame;
    final AdCallback callback;
    /**
     * Shared with RewardStatusListener, so the callback runs once across load failure, show
     * failure and close.
     */
    boolean callbackDone = false;

    RewardLoadListener(AdsManager adsManager, boolean notifyGame, AdCallback callback) {
        this.adsManager = adsManager;
        this.notifyGame = notifyGame;
        this.callback = callback;
    }
    @Override
    public void onRewardAdFailedToLoad(int errorCode) {
        // 广告加载失败的回调。
        Log.i("MeidanGames", "load ads playRewardAds fail" + Integer.toString(errorCode));
        if (notifyGame) {

            // The script call is queued on the game thread rather than run here.
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    CocosJavascriptJavaBridge.evalString("window.NativeCallBack.adsCallBack(\"rewardVideo\", \"onPlayFailed\");");
                }
            });
        }
        adsManager.rewardShowing = false;
        if (!callbackDone){
            callbackDone = true;
            if (callback != null) {
                callback.onComplete();
            }
        }
    }
    @Override
    public void onRewardedLoaded() {
        // 广告加载成功的回调。
        Log.i("MeidanGames", "load ads playRewardAds success");
        if (adsManager.rewardAd.isLoaded()) {
            // The manager's context must be an Activity for this cast to succeed.
            adsManager.rewardAd.show((Activity)adsManager.context, new RewardStatusListener(this));
            CustomAppActivity.currentActivity.huaweiAdsActiveCallback(true);
        }

    }
}
