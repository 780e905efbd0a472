package com.zenvenor.huaweisdk;

/**
 * Names of createNativeAdView's adType values, for the log.
 */
class AdTypeHelper {
    static String typeName(int adType) {
        switch (adType) {
            case 1:
                return "native_video";
            case 2:
                return "banner";
            case 3:
                return "native";
            default:
                return "unknown(" + adType + ")";
        }
    }
}
