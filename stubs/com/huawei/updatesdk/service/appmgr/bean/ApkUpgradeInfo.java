package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/** Stand-in for the update SDK's description of a newer version in the store. */
public class ApkUpgradeInfo implements Serializable {
    private final String versionName;
    private final long versionCode;

    public ApkUpgradeInfo(String versionName, long versionCode) {
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getVersionCode() {
        return versionCode;
    }
}
