// Stand-in for the Toutiao (Pangle) ad SDK, com.bytedance.sdk.openadsdk: not the real SDK, not
// rebuilt from it; written from this app's calls (see stubs/standin/StandInAds.java).
package com.bytedance.sdk.openadsdk;

/** What a load asks for: the code id (placement), the ad count and the express view size. */
public class AdSlot {
    String codeId;
    int adCount = 1;
    float expressWidth;
    float expressHeight;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        /** In dp; the express view takes this size. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        /** Accepted; the stand-in's box has no image to size. */
        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        /** Accepted; the stand-in's views follow their container. */
        public Builder setOrientation(int orientation) {
            return this;
        }

        /** Accepted; the stand-in has no server to pass it to. */
        public Builder setMediaExtra(String extra) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
