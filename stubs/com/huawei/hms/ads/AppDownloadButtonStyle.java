package com.huawei.hms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** Stand-in for HMS Ads' look of the download button: one style while idle, one while downloading. */
public class AppDownloadButtonStyle {
    protected Style normalStyle = new Style(Color.WHITE, new ColorDrawable(Color.DKGRAY));
    protected Style processingStyle = new Style(Color.BLACK, new ColorDrawable(Color.LTGRAY));

    /**
     * The body is empty here; HMS Ads builds its default styles from the context's resources.
     */
    public AppDownloadButtonStyle(Context context) {
    }

    public static class Style {
        int textColor;
        Drawable background;

        Style(int textColor, Drawable background) {
            this.textColor = textColor;
            this.background = background;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setBackground(Drawable background) {
            this.background = background;
        }
    }
}
