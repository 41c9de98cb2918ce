// Stand-in for the Toutiao (Pangle) ad SDK, com.bytedance.sdk.openadsdk: not the real SDK, not
// rebuilt from it; written from this app's calls (see stubs/standin/StandInAds.java).
package com.bytedance.sdk.openadsdk;

/** The type that setDownloadListener takes. Stand-in ads are no app downloads: nothing to report. */
public interface TTAppDownloadListener {
}
