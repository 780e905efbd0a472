/*
 * Forwards rewarded-ad play events to the game script and finishes the request that showRewardAd
 * started. Open and reward events only notify the script. Close and show failure also clear
 * rewardShowing and run the shared callback at most once, using the load listener's callbackDone.
 * Script calls are queued on the game thread, and only when notifyGame is set.
 */
package com.zenvenor.huaweisdk;

import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAdStatusListener;

class RewardStatusListener extends RewardAdStatusListener {
    final RewardLoadListener loadListener;
    RewardStatusListener(RewardLoadListener loadListener) {
        this.loadListener = loadListener;
    }
    /**
     * On close it reports onClose and frees the full-screen slot. It runs the callback only if a
     * load or show failure has not already run it, then stamps the close time.
     */
    @Override
    public void onRewardAdClosed() {
        if (this.loadListener.notifyGame) {
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    CocosJavascriptJavaBridge.evalString("window.NativeCallBack.adsCallBack(\"rewardVideo\", \"onClose\");");
                }
            });
        }
        this.loadListener.adsManager.rewardShowing = false;
        if (!this.loadListener.callbackDone){
            this.loadListener.callbackDone = true;
            if (this.loadListener.callback != null) {
                this.loadListener.callback.onComplete();
            }
        }

        // The close time is stamped even when the callback had already run.
        CustomAppActivity.currentActivity.lastAdCloseTime = System.currentTimeMillis();
        Log.i("MeidanGames", "onResume close 激励："+Long.toString(CustomAppActivity.currentActivity.lastAdCloseTime));
    }

    /**
     * Show failure reports onPlayFailed, the same event as a load failure, and it does not stamp
     * the close time.
     */
    @Override
    public void onRewardAdFailedToShow(int errorCode) {
        // 广告展示失败的回调。
        Log.i("MeidanGames", "onRewardAdFailedToShow>>><<<"+ Integer.toString(errorCode));
        if (this.loadListener.notifyGame) {

            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    CocosJavascriptJavaBridge.evalString("window.NativeCallBack.adsCallBack(\"rewardVideo\", \"onPlayFailed\");");
                }
            });
        }
        this.loadListener.adsManager.rewardShowing = false;
        if (!this.loadListener.callbackDone){
            this.loadListener.callbackDone = true;
            if (this.loadListener.callback != null) {
                this.loadListener.callback.onComplete();
            }
        }
    }

    /**
     * Opening only notifies the script, and rewardShowing stays true until close or failure.
     */
    @Override
    public void onRewardAdOpened() {
        // 广告展示成功的回调。
        Log.i("MeidanGames", "onRewardAdOpened>>><<<");
        if (this.loadListener.notifyGame) {
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    CocosJavascriptJavaBridge.evalString("window.NativeCallBack.adsCallBack(\"rewardVideo\", \"onShow\");");
                }
            });
        }
    }

    /**
     * The reward is only logged, and the script receives onReward with no amount or type.
     */
    @Override
    public void onRewarded(Reward reward) {
        Log.i("MeidanGames", "onRewarded>>><<<"+reward.toString());
        if (this.loadListener.notifyGame) {
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    CocosJavascriptJavaBridge.evalString("window.NativeCallBack.adsCallBack(\"rewardVideo\", \"onReward\");");
                }
            });
        }
    }
}
