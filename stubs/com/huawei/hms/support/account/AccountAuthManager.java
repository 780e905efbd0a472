package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;

import java.util.UUID;

import standin.StandIn;

/** Stand-in for HMS account sign-in: silent sign-in succeeds unless a test fails it. */
public class AccountAuthManager {
    /** Action of the sign-in screen's intent. */
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    public static class AccountAuthService {
        public Task<AuthAccount> silentSignIn() {
            Integer failure = StandIn.takeFailure("signIn");
            Log.i("HMS", "silent sign-in " + (failure == null ? "ok" : "failed " + failure));
            if (failure != null) {
                return Task.failed(new ApiException(failure));
            }
            // The authorization code is a new random UUID on each call, not a code issued by HMS
            // account services.
            return Task.succeeded(new AuthAccount(UUID.randomUUID().toString()));
        }

        public Intent getSignInIntent() {
            return new Intent(ACTION_SIGN_IN);
        }

        public Task<Void> signOut() {
            Log.i("HMS", "signed out");
            return Task.succeeded(null);
        }
    }
}
