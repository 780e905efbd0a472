package com.huawei.hms.ads;

/** Stand-in for HMS Ads' request parameters. */
public class AdParam {
    private final int tMax;

    AdParam(int tMax) {
        this.tMax = tMax;
    }

    public static class Builder {
        private int tMax;

        public Builder setTMax(int tMax) {
            this.tMax = tMax;
            return this;
        }

        public AdParam build() {
            return new AdParam(tMax);
        }
    }
}
