package com.zenvenor.huaweisdk;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.huawei.hms.ads.AppDownloadButtonStyle;

/**
 * The download button's look: white on blue while idle, blue on pale blue while downloading.
 */
class DownloadButtonStyle extends AppDownloadButtonStyle {
    DownloadButtonStyle(Context context) {
        super(context);
        normalStyle.setTextColor(0xFFFFFFFF);
        normalStyle.setBackground(new ColorDrawable(0xFF1E88E5));
        processingStyle.setTextColor(0xFF1E88E5);
        processingStyle.setBackground(new ColorDrawable(0xFFE3F2FD));
    }
}
