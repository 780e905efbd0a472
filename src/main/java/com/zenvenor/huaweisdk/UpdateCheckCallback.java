/*
 * Handles the result of an app update check. It logs the status and failure details from the
 * result intent, shows the update dialog when an upgrade description is attached, and ends the
 * process when the intent reports that a compulsory update was cancelled. The context is held
 * weakly, so a pending check does not keep it alive. If the context is gone, the dialog is
 * skipped, but logging and the exit check still run. A null intent does nothing, and the three
 * store and market callbacks are empty.
 */
package com.zenvenor.huaweisdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class UpdateCheckCallback implements CheckUpdateCallBack {

    private WeakReference<Context> contextRef;

    public UpdateCheckCallback(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void onUpdateInfo(Intent intent) {
        if (intent != null) {
            Log.i("MeidanGames", "check update status is:" + intent.getIntExtra("status", -99));
            // 获取其它额外信息
            int rtnCode = intent.getIntExtra("failcause", -99);
            String rtnMessage = intent.getStringExtra("failreason");
            boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
            Log.i("MeidanGames", "rtnCode = " + rtnCode + " rtnMessage = " + rtnMessage);
            Serializable info = intent.getSerializableExtra("updatesdk_update_info");
            if (info instanceof ApkUpgradeInfo) {
                Context context = contextRef.get();
                if (context != null) {
                    // 使用获取到的版本信息调用showUpdateDialog接口即可弹出版本更新弹框
                    JosApps.getAppUpdateClient(context).showUpdateDialog(context, (ApkUpgradeInfo) info, false);
                }
                Log.i("MeidanGames", "check update success and there is a new update");
            }
            Log.i("MeidanGames", "check update isExit=" + isExit);
            // System.exit(0) ends the whole process, after any dialog call above has returned.
            if (isExit) {
                System.exit(0);
            }
        }
    }

    @Override
    public void onMarketInstallInfo(Intent intent) {

    }

    @Override
    public void onMarketStoreError(int i) {

    }

    @Override
    public void onUpdateStoreError(int i) {

    }
}
