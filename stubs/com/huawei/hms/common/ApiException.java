package com.huawei.hms.common;

/** Stand-in for HMS's ApiException: a failed request with its status code. */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode) {
        super(Integer.toString(statusCode));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
