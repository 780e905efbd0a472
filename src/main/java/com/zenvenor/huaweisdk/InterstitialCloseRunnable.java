/*
 * Tells the JavaScript side that an interstitial closed. The owner argument is unused.
 */
package com.zenvenor.huaweisdk;

import com.cocos.lib.CocosJavascriptJavaBridge;

class InterstitialCloseRunnable implements Runnable {
    InterstitialCloseRunnable(AdsManager owner) {
    }

    public void run() {
        CocosJavascriptJavaBridge.evalString("window.NativeCallBack.adsCallBack(\"interstitial\", \"onClose\");");
    }
}
