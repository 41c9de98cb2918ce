// Stand-in for the Toutiao (Pangle) ad SDK, com.bytedance.sdk.openadsdk: not the real SDK, not
// rebuilt from it; written from this app's calls (see stubs/standin/StandInAds.java).
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final String url;

    TTImage(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return url;
    }
}
