// Stand-in for the Toutiao (Pangle) ad SDK, com.bytedance.sdk.openadsdk: not the real SDK, not
// rebuilt from it; written from this app's calls (see stubs/standin/StandInAds.java).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.StandInAds;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    /** Starts at once; the callback answers on the main looper, failing on an empty app id. */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        StandInAds.track(context);
        boolean started = config.appId != null && !config.appId.isEmpty();
        StandInAds.post(() -> {
            if (callback == null) return;
            if (started) callback.success();
            else callback.fail(1, "empty app id");
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
