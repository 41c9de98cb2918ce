// Stand-in for the Toutiao (Pangle) ad SDK, com.bytedance.sdk.openadsdk: not the real SDK, not
// rebuilt from it; written from this app's calls (see stubs/standin/StandInAds.java).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** A banner ad; the app only tells it apart from the other kinds when it tracks one. */
public class TTBannerAd extends StandInAd {
    TTBannerAd(Context context, AdSlot slot) {
        super(context, slot, 0);
    }
}
