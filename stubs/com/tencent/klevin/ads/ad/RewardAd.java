// Stand-in for the Klevin ad SDK (com.tencent.klevin), not the real SDK: only the members that
// this project calls, and the load of its loader. Shown as a full-screen dialog on the resumed
// activity; showing plays the "video" to its end and grants the reward at once.
package com.tencent.klevin.ads.ad;

import standin.StandInAds;

public class RewardAd {
    private final String placement;
    private RewardAdListener listener;

    public interface RewardAdLoadListener {
        void onAdLoaded(RewardAd ad);

        void onAdLoadError(int code, String message);
    }

    public interface RewardAdListener {
        void onAdClick();

        void onAdClosed();

        void onAdError(int code, String message);

        void onAdShow();

        void onAdSkip();

        void onReward();

        void onVideoComplete();
    }

    private RewardAd(String placement) {
        this.placement = placement;
    }

    public static void load(RewardAdRequest request, RewardAdLoadListener listener) {
        KlevinStandIn.load(request.posId, listener::onAdLoadError, p -> listener.onAdLoaded(new RewardAd(p)));
    }

    public void setListener(RewardAdListener listener) {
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
        listener.onVideoComplete();
        listener.onReward();
    }
}
