// Stand-in for the Klevin ad SDK (com.tencent.klevin), not the real SDK: the shared part of its
// loads and full-screen shows, as standin.StandInAds does them.
package com.tencent.klevin.ads.ad;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import standin.StandInAds;

final class KlevinStandIn {
    static final int ERROR_NO_AD = 1;
    static final int ERROR_NO_ACTIVITY = 2;

    private KlevinStandIn() {
    }

    /**
     * The SDK is given no context, so it takes the application's and tracks its activities from
     * the first load on.
     */
    static Context context() {
        return ActivityThread.currentApplication();
    }

    /** The activity a full-screen ad shows on: the resumed one. */
    static Activity activity() {
        return StandInAds.currentActivity();
    }

    /**
     * Answers on the main looper. A position id of 0 or below counts as no placement; any other
     * gives its digits as the placement to fill with.
     */
    static void load(long posId, BiConsumer<Integer, String> onError, Consumer<String> onFill) {
        StandInAds.track(context());
        String placement = posId > 0 ? Long.toString(posId) : "";
        StandInAds.post(() -> {
            if (StandInAds.fails(placement, true)) {
                onError.accept(ERROR_NO_AD, "no ad for position id " + posId);
            } else {
                onFill.accept(placement);
            }
        });
    }
}
