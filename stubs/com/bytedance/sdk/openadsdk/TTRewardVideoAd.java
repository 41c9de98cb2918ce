// Stand-in for the Toutiao (Pangle) ad SDK, com.bytedance.sdk.openadsdk: not the real SDK, not
// rebuilt from it; written from this app's calls (see stubs/standin/StandInAds.java).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

/** A rewarded video: a full-screen dialog; showing it reports the video completed and the reward. */
public class TTRewardVideoAd extends StandInAd {
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(Context context, AdSlot slot) {
        super(context, slot, 0);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** On the given activity, or else on the resumed one; with neither, nothing is shown. */
    public void showRewardVideoAd(Activity activity) {
        showFullScreen(activity,
                () -> {
                    if (listener == null) return;
                    listener.onAdShow();
                    listener.onVideoComplete();
                    listener.onRewardVerify(true);
                },
                () -> { if (listener != null) listener.onAdVideoBarClick(); },
                () -> { if (listener != null) listener.onAdClose(); });
    }
}
