package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Stand-in for HMS Ads' info of an advertised app: its version, developer and pages in the store. */
public class AppInfo {
    private final String versionName;
    private final String developerName;
    private final String pageUrl;

    public AppInfo(String versionName, String developerName, String pageUrl) {
        this.versionName = versionName;
        this.developerName = developerName;
        this.pageUrl = pageUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public void showAppDetailPage(Context context) {
        open(context, "detail");
    }

    public void showPrivacyPolicy(Context context) {
        open(context, "privacy");
    }

    public void showPermissionPage(Context context) {
        open(context, "permissions");
    }

    /**
     * Here each page is a view intent of pageUrl plus a fragment naming the section, not HMS Ads'
     * own page.
     */
    private void open(Context context, String section) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl + "#" + section)));
    }
}
