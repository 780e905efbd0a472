package com.zenvenor.huaweisdk;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.ads.AppDownloadButton;

/**
 * The close button of a native ad: removes the ad through removeNativeAd and runs its AdCallback
 * once.
 */
class CloseClickListener implements View.OnClickListener {
    private final View adView;
    private final int adType;

    CloseClickListener(View adView, int adType, AppDownloadButton button, ViewGroup viewGroup) {
        this.adView = adView;
        this.adType = adType;
    }

    @Override
    public void onClick(View view) {
        Log.i("MeidanGames", "close native ads:" + AdTypeHelper.typeName(adType));
        // Taken out of the map first, so a second click finds no callback to run.
        AdCallback callback = CustomAppActivity.adsManager.adCallbacks.remove(adView);
        CustomAppActivity.adsManager.removeNativeAd((String) adView.getTag());
        if (callback != null) {
            callback.onComplete();
        }
    }
}
