/*
 * Ad listener whose click callback does nothing, and whose constructor ignores its owner.
 */
package com.zenvenor.huaweisdk;

import com.huawei.hms.ads.AdListener;

class ClickAdListener extends AdListener {
    ClickAdListener(AdsManager owner) {
    }

    public void onAdClicked() {
    }
}
