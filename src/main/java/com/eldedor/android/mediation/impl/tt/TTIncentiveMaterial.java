/*
 * Wraps a loaded reward video so the mediation layer can show and price it. The constructor
 * attaches the interaction listener at once, so each show, click, close, completion and
 * verification the SDK reports reaches the material's own callbacks. Shows and clicks also reach
 * the platform's tracking. playCompleted is the only state carried from one callback to another.
 */
package com.eldedor.android.mediation.impl.tt;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.eldedor.android.mediation.impl.IncentiveMaterialImpl;

/**
 * Reward video. A close before the video's end counts as a dismissal; onClose is reported either
 * way.
 */
class TTIncentiveMaterial extends IncentiveMaterialImpl {

    private final TTRewardVideoAd ad;
    /**
     * Set only by the completion callback and never reset, so onAdClose can tell a full play from
     * an early close.
     */
    private boolean playCompleted;

    TTIncentiveMaterial(TTRewardVideoAd ad) {
        this.ad = ad;
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                onSSPShown();
                TTPlatform.platformUniform.trackAdExpose(ad, TTIncentiveMaterial.this);
            }

            @Override
            public void onAdVideoBarClick() {
                onClick();
                TTPlatform.platformUniform.trackAdClick(TTIncentiveMaterial.this);
            }

            @Override
            public void onAdClose() {
                if (!playCompleted) {
                    onDismiss();
                }
                onClose();
            }

            @Override
            public void onVideoComplete() {
                playCompleted = true;
                // Qualified with the outer class because the listener has its own zero-argument
                // onVideoComplete; an unqualified call would call the listener itself again and
                // recurse.
                TTIncentiveMaterial.this.onVideoComplete();
            }

            @Override
            public void onRewardVerify(boolean verified) {
                // Only a positive verification rewards the user.
                if (verified) {
                    onRewarded(1, "");
                }
            }
        });
    }

    /** On the given activity, else on the current one; false when there is neither. */
    @Override
    public boolean show(Context context) {
        Activity activity = context instanceof Activity ? (Activity) context : TTPlatform.platformUniform.getActivityContext();
        if (activity == null) {
            return false;
        }
        ad.showRewardVideoAd(activity);
        return true;
    }

    @Override
    public void destroy() {
    }

    @Override
    public double getEcpm() {
        // Priced from the same extra info that the loader handed to loaded.
        return TTBaseLoader.price(ad.getMediaExtraInfo());
    }

    @Override
    public Object getRawAd() {
        return ad;
    }

    @Override
    public int getMaterialType() {
        return 47;
    }
}
