package com.huawei.hms.jos;

import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

import standin.StandIn;

/** Stand-in for HMS JOS's apps client: the game services' init succeeds unless a test fails it. */
public class JosAppsClient {
    public Task<Void> init(AppParams params) {
        Integer failure = StandIn.takeFailure("init");
        Log.i("HMS", "game services init " + (failure == null ? "ok" : "failed " + failure));
        return failure == null ? Task.succeeded(null) : Task.failed(new ApiException(failure));
    }
}
