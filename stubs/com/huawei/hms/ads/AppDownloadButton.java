package com.huawei.hms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for HMS Ads' download button of an app ad: each tap moves the download on (download,
 * downloading, installed), shows the state's style and word, and tells the listener.
 */
public class AppDownloadButton extends Button {
    public enum AppStatus { DOWNLOAD, DOWNLOADING, INSTALLED }

    public interface OnDownloadStatusChangedListener {
        void onStatusChanged(AppStatus status);
    }

    private AppDownloadButtonStyle style;
    private OnDownloadStatusChangedListener listener;
    private AppStatus status = AppStatus.DOWNLOAD;

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAppDownloadButtonStyle(new AppDownloadButtonStyle(context));
        // A tap here only steps the status, DOWNLOAD to DOWNLOADING to INSTALLED, then nothing;
        // HMS Ads' button actually downloads and installs the ad's app.
        setOnClickListener(v -> {
            if (status != AppStatus.INSTALLED) {
                status = status == AppStatus.DOWNLOAD ? AppStatus.DOWNLOADING : AppStatus.INSTALLED;
                applyStyle();
                if (listener != null) {
                    listener.onStatusChanged(status);
                }
            }
        });
    }

    public void setAppDownloadButtonStyle(AppDownloadButtonStyle style) {
        this.style = style;
        applyStyle();
    }

    public void setOnDownloadStatusChangedListener(OnDownloadStatusChangedListener listener) {
        this.listener = listener;
    }

    private void applyStyle() {
        AppDownloadButtonStyle.Style current = status == AppStatus.DOWNLOADING ? style.processingStyle : style.normalStyle;
        setTextColor(current.textColor);
        setBackground(current.background);
        setText(status == AppStatus.DOWNLOAD ? "下载" : status == AppStatus.DOWNLOADING ? "下载中" : "打开");
    }
}
