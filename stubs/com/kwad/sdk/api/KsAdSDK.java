// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), not the real SDK: only the members that
// this project calls, loading and showing as standin.StandInAds does.
package com.kwad.sdk.api;

import android.content.Context;

import standin.StandInAds;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    /** Starts the resumed-activity tracking; fails without an app id. */
    public static boolean init(Context context, SdkConfig config) {
        StandInAds.track(context);
        return config.appId != null && !config.appId.isEmpty();
    }

    public static String getSDKVersion() {
        return "standin";
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
