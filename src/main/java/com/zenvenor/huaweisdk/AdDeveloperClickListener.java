package com.zenvenor.huaweisdk;

import android.content.Context;
import android.view.View;

import com.huawei.hms.ads.nativead.NativeAd;

/**
 * Opens the permissions the app's developer asks for (the tv_complete row) of a native ad's download detail.
 */
class AdDeveloperClickListener implements View.OnClickListener {
    private final NativeAd ad;
    private final Context context;

    AdDeveloperClickListener(NativeAd ad, Context context) {
        this.ad = ad;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        ad.getAppInfo().showPermissionPage(context);
    }
}
