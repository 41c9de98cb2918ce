// Stand-in for the Tencent GDT ad SDK, com.qq.e: not the real SDK, not rebuilt from it; written
// from this app's calls (see stubs/standin/StandInAds.java).
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.StandInAD;

/** A rewarded video: a full-screen dialog; showing it reports the video completed and the reward. */
public class RewardVideoAD extends StandInAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        super(posId);
        this.listener = listener;
    }

    public void loadAD() {
        answer(posId, listener::onError, listener::onADLoad);
    }

    /** On the given activity, or else on the resumed one; with neither, nothing is shown. */
    public void showAD(Activity activity) {
        showFullScreen(activity, () -> {
            listener.onADShow();
            listener.onVideoComplete();
            listener.onReward();
        }, listener::onADClick, listener::onADClose);
    }
}
