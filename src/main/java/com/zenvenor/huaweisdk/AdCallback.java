package com.zenvenor.huaweisdk;

/**
 * Run once when a full-screen ad ends, whether it closed or failed.
 */
public interface AdCallback {
    void onComplete();
}
