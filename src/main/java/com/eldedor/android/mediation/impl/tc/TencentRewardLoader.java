/*
 * Loads one Tencent reward video per request and reports it as a single incentive material. Fields
 * hold the ad, its material, and whether the video completed or rewarded. SDK callbacks go to the
 * material, and onADClose reads the completed flag to decide whether a dismissal is reported
 * first. Material shows the video on an activity and forwards bidding results to the ad.
 */
package com.eldedor.android.mediation.impl.tc;

import android.app.Activity;
import android.content.Context;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IncentiveMaterialImpl;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Collections;

/**
 * Loads one reward video and passes the ad's events to its material. A close before the video
 * completed or rewarded reports a dismissal before the close.
 */
class TencentRewardLoader extends TencentBaseLoader implements RewardVideoADListener {
    private RewardVideoAD ad;
    private Material material;
    /**
     * Set by onVideoComplete or onReward and never cleared, so it stays true for the rest of this
     * loader's life.
     */
    private boolean completed;

    TencentRewardLoader(int sn, String placement, IMaterialLoaderType type) {
        super(sn, placement, type);
    }

    @Override
    public void requestMediation(Context context, int count) {
        ad = new RewardVideoAD(context, mPlacement, this);
        ad.loadAD();
    }

    @Override
    public void onADLoad() {
        material = new Material();
        loaded(material.getEcpm(), ad.getECPMLevel(), Collections.singletonList(material));
    }

    @Override
    public void onError(AdError error) {
        failed(error);
    }

    @Override
    public void onADShow() {
        material.onSSPShown();
        TCPlatform.platformUniform.trackAdExpose(ad, material);
    }

    @Override
    public void onADClick() {
        material.onClick();
        TCPlatform.platformUniform.trackAdClick(material);
    }

    @Override
    public void onVideoComplete() {
        completed = true;
        material.onVideoComplete();
    }

    @Override
    public void onReward() {
        completed = true;
        // The reward is always reported with the arguments 1 and an empty string.
        material.onRewarded(1, "");
    }

    @Override
    public void onADClose() {
        // The dismissal comes before the close, so the material hears them in that order. After a
        // completion or reward, only onClose is sent.
        if (!completed) material.onDismiss();
        material.onClose();
    }

    class Material extends IncentiveMaterialImpl {
        @Override
        public int getMaterialType() {
            return 55;
        }

        @Override
        public Object getRawAd() {
            return ad;
        }

        @Override
        public void destroy() {
        }

        @Override
        public double getEcpm() {
            return TCPlatform.parseEcpm(ad.getECPM(), ad.getECPMLevel());
        }

        @Override
        public void biddingWin(double price) {
            // Sent in hundredths and truncated. No notice is sent when the price is zero or
            // negative.
            if (price > 0) ad.sendWinNotification((int) (price * 100));
        }

        @Override
        public void biddingLoss(double price, String winnerSource) {
            if (price > 0) ad.sendLossNotification((int) (price * 100), TCPlatform.toPriceType(winnerSource), "");
        }

        /** On the given activity, else on the resumed one; false when there is none. */
        @Override
        public boolean show(Context context) {
            // A context that is not an Activity, such as the application, falls back to
            // platformUniform's activity. Unlike the interstitial, there is no ActivityTracker
            // foreground check.
            Activity activity = context instanceof Activity ? (Activity) context : TCPlatform.platformUniform.getActivityContext();
            if (activity == null) return false;
            ad.showAD(activity);
            return true;
        }
    }
}
