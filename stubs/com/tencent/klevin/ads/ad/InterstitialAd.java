// Stand-in for the Klevin ad SDK (com.tencent.klevin), not the real SDK: only the members that
// this project calls. Shown as a full-screen dialog on the resumed activity.
package com.tencent.klevin.ads.ad;

import standin.StandInAds;

public class InterstitialAd {
    private final String placement;
    private InterstitialAdListener listener;

    public interface InterstitialAdLoadListener {
        void onAdLoaded(InterstitialAd ad);

        void onAdLoadError(int code, String message);
    }

    public interface InterstitialAdListener {
        void onAdShow();

        void onAdError(int code, String message);

        void onAdClick();

        void onAdClosed();
    }

    private InterstitialAd(String placement) {
        this.placement = placement;
    }

    public static void load(InterstitialAdRequest request, InterstitialAdLoadListener listener) {
        KlevinStandIn.load(request.posId, listener::onAdLoadError, p -> listener.onAdLoaded(new InterstitialAd(p)));
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (KlevinStandIn.activity() == null) {
            listener.onAdError(KlevinStandIn.ERROR_NO_ACTIVITY, "no activity to show on");
            return;
        }
        StandInAds.fullScreen(KlevinStandIn.activity(), StandInAds.title(placement, 0),
                listener::onAdClick, listener::onAdClosed);
        listener.onAdShow();
    }
}
