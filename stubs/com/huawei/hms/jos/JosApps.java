package com.huawei.hms.jos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import standin.StandIn;

/**
 * Stand-in for HMS JOS's entry point: the game services' init client and the app update client.
 */
public class JosApps {
    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient();
    }

    /**
     * The update client. The store's newest version is what publish was last given; a check answers
     * with it when it is newer than the installed version.
     */
    public static class AppUpdateClient {
        private static ApkUpgradeInfo published;

        public static void publish(ApkUpgradeInfo info) {
            published = info;
        }

        public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
            Intent result = new Intent();
            long installed;
            try {
                installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
            } catch (Exception e) {
                installed = 0;
            }
            if (published != null && published.getVersionCode() > installed) {
                result.putExtra("status", 7);
                result.putExtra("updatesdk_update_info", published);
            } else {
                result.putExtra("status", 3);
            }
            StandIn.post(() -> callback.onUpdateInfo(result));
        }

        public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
            Log.i("HMS", "update dialog for version " + info.getVersionName());
            new AlertDialog.Builder(context).setTitle("版本更新").setMessage("发现新版本 " + info.getVersionName())
                    .setPositiveButton("更新", null).setCancelable(!forceUpdate).show();
        }
    }
}
