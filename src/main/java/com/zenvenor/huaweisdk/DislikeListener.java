/*
 * Native ad dislike listener whose constructor ignores its argument and whose handler does
 * nothing.
 */
package com.zenvenor.huaweisdk;

import com.huawei.hms.ads.nativead.DislikeAdListener;

class DislikeListener implements DislikeAdListener {
    DislikeListener(AdsManager adsManager) {
    }

    @Override

    public void onAdDisliked() {

        // 不喜欢广告功能

    }
}
