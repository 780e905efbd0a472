package com.zenvenor.huaweisdk;

/**
 * The outcome of a PostRequestTask: the body of a 200 answer, or the HTTP status (-1 for a network
 * error or oversized parameters) with a message.
 */
public interface HttpCallback {
    void onFailure(int responseCode, String responseData);

    void onResponse(String responseData);
}
