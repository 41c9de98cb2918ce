// Stand-in for the Toutiao (Pangle) ad SDK, com.bytedance.sdk.openadsdk: not the real SDK, not
// rebuilt from it; written from this app's calls (see stubs/standin/StandInAds.java).
package com.bytedance.sdk.openadsdk;

/** Lets the app hand device ids to the SDK; the stand-in asks for none. */
public abstract class TTCustomController {
    public String getDevOaid() {
        return null;
    }
}
