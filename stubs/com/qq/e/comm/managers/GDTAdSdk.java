// Stand-in for the Tencent GDT ad SDK, com.qq.e: not the real SDK, not rebuilt from it; written
// from this app's calls (see stubs/standin/StandInAds.java).
package com.qq.e.comm.managers;

import android.content.Context;

import standin.StandInAds;

public class GDTAdSdk {
    /** Starts at once; the stand-in needs nothing from the app id. */
    public static void init(Context context, String appId) {
        StandInAds.track(context);
    }
}
