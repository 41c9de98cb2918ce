// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), not the real SDK: only the members that
// this project calls. Shown as a full-screen dialog on the given activity; showing plays the
// "video" to its end.
package com.kwad.sdk.api;

import android.app.Activity;

import standin.StandInAds;

public class KsFullScreenVideoAd {
    private final String placement;
    private final int index;
    private FullScreenVideoAdInteractionListener listener;
    int bidEcpm;

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    KsFullScreenVideoAd(String placement, int index) {
        this.placement = placement;
        this.index = index;
    }

    public int getECPM() {
        return StandInAds.price(placement);
    }

    public void setBidEcpm(int bidEcpm) {
        this.bidEcpm = bidEcpm;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        StandInAds.fullScreen(activity, StandInAds.title(placement, index),
                () -> listener.onAdClicked(), () -> listener.onPageDismiss());
        listener.onVideoPlayStart();
        listener.onVideoPlayEnd();
    }
}
