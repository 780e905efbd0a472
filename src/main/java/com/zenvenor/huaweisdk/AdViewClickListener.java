package com.zenvenor.huaweisdk;

import android.content.Context;
import android.view.View;

import com.huawei.hms.ads.nativead.NativeAd;

/**
 * Opens the app's detail page (the tv_desc row) of a native ad's download detail.
 */
class AdViewClickListener implements View.OnClickListener {
    private final NativeAd ad;
    private final Context context;

    AdViewClickListener(NativeAd ad, Context context) {
        this.ad = ad;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        ad.getAppInfo().showAppDetailPage(context);
    }
}
