// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), not the real SDK: only the members that
// this project calls. Shown as a full-screen dialog on the given activity.
package com.kwad.sdk.api;

import android.app.Activity;

import standin.StandInAds;

public class KsInterstitialAd {
    private final String placement;
    private final int index;
    private AdInteractionListener listener;
    int bidEcpm;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }

    KsInterstitialAd(String placement, int index) {
        this.placement = placement;
        this.index = index;
    }

    public int getECPM() {
        return StandInAds.price(placement);
    }

    public void setBidEcpm(int bidEcpm) {
        this.bidEcpm = bidEcpm;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        StandInAds.fullScreen(activity, StandInAds.title(placement, index), () -> listener.onAdClicked(), () -> {
            listener.onAdClosed();
            listener.onPageDismiss();
        });
        listener.onAdShow();
    }
}
