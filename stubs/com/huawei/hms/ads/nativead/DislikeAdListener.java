package com.huawei.hms.ads.nativead;

/** Stand-in for HMS Ads' listener of a user's dislike of a native ad. */
public interface DislikeAdListener {
    void onAdDisliked();
}
