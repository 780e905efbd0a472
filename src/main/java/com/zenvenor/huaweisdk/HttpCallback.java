package com.zenvenor.huaweisdk;

/**
 * Marker type only; PostRequestTask casts it to CustomAppActivity.RequestTask.ResponseCallback, so
 * any other implementation fails there.
 */
public interface HttpCallback {}
