// Stand-in for the Toutiao (Pangle) ad SDK, com.bytedance.sdk.openadsdk: not the real SDK, not
// rebuilt from it; written from this app's calls (see stubs/standin/StandInAds.java).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.StandInAds;

/** A feed ad: a native ad with a media view (the ad's box) that the app puts in its layout. */
public class TTFeedAd extends TTNativeAd {
    private View view;

    TTFeedAd(Context context, AdSlot slot, int index) {
        super(context, slot, index);
    }

    /** Clicks on it report as clicks to the listener given to registerViewForInteraction. */
    public View getAdView() {
        if (view == null) view = StandInAds.box(context, title(), () -> click(view));
        return view;
    }
}
