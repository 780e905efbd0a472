/*
 * Each status the download button reports goes to the info log under MeidanGames, in the status's
 * string form; nothing else reacts.
 */
package com.zenvenor.huaweisdk;

import android.util.Log;

import com.huawei.hms.ads.AppDownloadButton;

/**
 * Logs the download button's status changes.
 */
class DownloadStatusListener implements AppDownloadButton.OnDownloadStatusChangedListener {
    @Override
    public void onStatusChanged(AppDownloadButton.AppStatus status) {
        Log.i("MeidanGames", "Native ads download status:" + status);
    }
}
