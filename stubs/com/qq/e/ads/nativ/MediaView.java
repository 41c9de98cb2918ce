// Stand-in for the Tencent GDT ad SDK, com.qq.e: not the real SDK, not rebuilt from it; written
// from this app's calls (see stubs/standin/StandInAds.java).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/** Where a native ad's media goes; bindMediaView puts the ad's box into it. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
