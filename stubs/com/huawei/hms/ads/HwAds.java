package com.huawei.hms.ads;

import android.content.Context;
import android.util.Log;

/** Stand-in for HMS Ads' SDK entry point. */
public class HwAds {
    public static void init(Context context) {
        Log.i("HMS", "ads SDK ready for " + context.getPackageName());
    }
}
