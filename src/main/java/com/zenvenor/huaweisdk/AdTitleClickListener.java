package com.zenvenor.huaweisdk;

import android.content.Context;
import android.view.View;

import com.huawei.hms.ads.nativead.NativeAd;

/**
 * Opens the app's privacy policy (the tv_title row) of a native ad's download detail.
 */
class AdTitleClickListener implements View.OnClickListener {
    private final NativeAd ad;
    private final Context context;

    AdTitleClickListener(NativeAd ad, Context context) {
        this.ad = ad;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        ad.getAppInfo().showPrivacyPolicy(context);
    }
}
