package com.huawei.hms.ads;

/** Stand-in for HMS Ads' video options of a native ad. */
public class VideoConfiguration {
    /**
     * Only stored in this stub, which plays no video, unlike HMS Ads' native video ads.
     */
    private final boolean startMuted;
    private final int autoPlayNetwork;

    VideoConfiguration(boolean startMuted, int autoPlayNetwork) {
        this.startMuted = startMuted;
        this.autoPlayNetwork = autoPlayNetwork;
    }

    public static class Builder {
        private boolean startMuted;
        private int autoPlayNetwork;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public Builder setAutoPlayNetwork(int autoPlayNetwork) {
            this.autoPlayNetwork = autoPlayNetwork;
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration(startMuted, autoPlayNetwork);
        }
    }
}
