package com.huawei.hms.ads.nativead;

/** Stand-in for HMS Ads' media of a native ad: a plain colour. */
public class MediaContent {
    final int color;

    MediaContent(int color) {
        this.color = color;
    }
}
