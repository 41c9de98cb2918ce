// Stand-in for the Tencent GDT ad SDK, com.qq.e: not the real SDK, not rebuilt from it; written
// from this app's calls (see stubs/standin/StandInAds.java).
package com.qq.e.ads.cfg;

/** Video settings; the stand-in plays no video, so it keeps none of them. */
public class VideoOption {
    public static class Builder {
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
