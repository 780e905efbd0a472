package com.huawei.hms.ads.nativead;

import android.graphics.Color;
import android.util.Log;

/** Stand-in for HMS Ads' native ad: the content of one served ad. */
public class NativeAd {
    private final int creativeType;
    private final int interactionType;
    private final String title;
    private final String adSource;
    private final AppInfo appInfo;
    private final MediaContent mediaContent = new MediaContent(Color.rgb(0x8E, 0x24, 0xAA));
    private boolean autoDownloadApp;
    private DislikeAdListener dislikeAdListener;

    /** interactionType 2 is an app to download; any other opens a page. */
    public NativeAd(int creativeType, int interactionType, String title, String adSource, AppInfo appInfo) {
        this.creativeType = creativeType;
        this.interactionType = interactionType;
        this.title = title;
        this.adSource = adSource;
        this.appInfo = appInfo;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public String getTitle() {
        return title;
    }

    public String getAdSource() {
        return adSource;
    }

    /**
     * Fixed text chosen by interactionType, where HMS Ads returns the served ad's own
     * call-to-action text.
     */
    public String getCallToAction() {
        return interactionType == 2 ? "立即下载" : "查看详情";
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAutoDownloadApp(boolean autoDownloadApp) {
        this.autoDownloadApp = autoDownloadApp;
    }

    public boolean isAutoDownloadApp() {
        return autoDownloadApp;
    }

    public void setDislikeAdListener(DislikeAdListener dislikeAdListener) {
        this.dislikeAdListener = dislikeAdListener;
    }

    /**
     * Only logs, where HMS Ads releases the ad's resources here.
     */
    public void destroy() {
        Log.i("HMS", "native ad destroyed: " + title);
    }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
