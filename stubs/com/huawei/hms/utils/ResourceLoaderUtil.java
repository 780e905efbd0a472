package com.huawei.hms.utils;

import android.content.Context;

/** Stand-in for HMS's ResourceLoaderUtil: keeps the context the SDK loads its resources through. */
public class ResourceLoaderUtil {
    private static Context context;

    public static void setmContext(Context context) {
        ResourceLoaderUtil.context = context.getApplicationContext();
    }
}
