// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), not the real SDK: only the members that
// this project calls. Shown as a full-screen dialog on the given activity; showing plays the
// "video" to its end and grants the reward at once.
package com.kwad.sdk.api;

import android.app.Activity;

import standin.StandInAds;

public class KsRewardVideoAd {
    private final String placement;
    private final int index;
    private RewardAdInteractionListener listener;
    int bidEcpm;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onVideoSkipToEnd(long playDuration);

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }

    KsRewardVideoAd(String placement, int index) {
        this.placement = placement;
        this.index = index;
    }

    public int getECPM() {
        return StandInAds.price(placement);
    }

    public void setBidEcpm(int bidEcpm) {
        this.bidEcpm = bidEcpm;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        StandInAds.fullScreen(activity, StandInAds.title(placement, index),
                () -> listener.onAdClicked(), () -> listener.onPageDismiss());
        listener.onVideoPlayStart();
        listener.onVideoPlayEnd();
        listener.onRewardVerify();
    }
}
