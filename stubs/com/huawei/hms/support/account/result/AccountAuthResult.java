package com.huawei.hms.support.account.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for HMS's sign-in screen result, read from the JSON the screen hands back:
 * {"status":{"statusCode":0},"account":{"authorizationCode":"..."}}.
 */
public class AccountAuthResult {
    private Status status;
    private AuthAccount account;

    public AccountAuthResult fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        status = new Status(object.getJSONObject("status").getInt("statusCode"));
        JSONObject accountObject = object.optJSONObject("account");
        account = accountObject == null ? null : new AuthAccount(accountObject.optString("authorizationCode"));
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public AuthAccount getAccount() {
        return account;
    }

    public static class Status {
        private final int statusCode;

        Status(int statusCode) {
            this.statusCode = statusCode;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }
}
