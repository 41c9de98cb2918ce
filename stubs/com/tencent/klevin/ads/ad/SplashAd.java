// Stand-in for the Klevin ad SDK (com.tencent.klevin), not the real SDK: only the members that
// this project calls, and the load of its loader. Shown as a full-screen dialog on the resumed
// activity, whose close control skips; it closes itself after a three-second countdown.
package com.tencent.klevin.ads.ad;

import android.app.Dialog;

import standin.StandInAds;

public class SplashAd {
    private final String placement;
    private SplashAdListener listener;
    private boolean ended;

    public interface SplashAdLoadListener {
        void onAdLoaded(SplashAd ad);

        void onAdLoadError(int code, String message);
    }

    public interface SplashAdListener {
        void onAdClick();

        void onAdClosed();

        void onAdError(int code, String message);

        void onAdShow();

        void onAdSkip();
    }

    private SplashAd(String placement) {
        this.placement = placement;
    }

    public static void load(SplashAdRequest request, SplashAdLoadListener listener) {
        KlevinStandIn.load(request.posId, listener::onAdLoadError, p -> listener.onAdLoaded(new SplashAd(p)));
    }

    public void setListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (KlevinStandIn.activity() == null) {
            listener.onAdError(KlevinStandIn.ERROR_NO_ACTIVITY, "no activity to show on");
            return;
        }
        Dialog dialog = StandInAds.fullScreen(KlevinStandIn.activity(), StandInAds.title(placement, 0),
                listener::onAdClick, () -> {
                    if (!ended) {
                        ended = true;
                        listener.onAdSkip();
                    }
                });
        listener.onAdShow();
        StandInAds.postDelayed(() -> {
            if (!ended) {
                ended = true;
                dialog.dismiss();
                listener.onAdClosed();
            }
        }, 3000);
    }
}
