/*
 * Wraps a loaded SDK reward video as an incentive material. The reward loader builds it once the
 * video has downloaded and forwards playback callbacks to it, calling rewardUser when the SDK
 * verifies a reward. show registers the material with MaterialRegistry and plays the video. Prices
 * are sent to the SDK times 100 and read back divided by 100.
 */
package com.eldedor.android.mediation.impl.baidu;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.eldedor.android.mediation.impl.IncentiveMaterialImpl;

public class BaiduIncentiveMaterial extends IncentiveMaterialImpl {
    private RewardVideoAd rewardVideoAd;
    
    public BaiduIncentiveMaterial(Context context, RewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }
    
    public void rewardUser() {
        // Each verified reward is passed to the base class as amount 1 with an empty name.
        onRewarded(1, "");
    }
    
    @Override
    public void biddingLoss(double lossEcpm, String reason) {
        // After destroy clears the ad, bidding calls send nothing.
        if (rewardVideoAd != null)
            rewardVideoAd.biddingFail(BDPlatform.getPriceCode(reason));
    }
    
    @Override
    public void biddingWin(double winEcpm) {
        if (winEcpm > 0 && rewardVideoAd != null)
            rewardVideoAd.biddingSuccess(String.valueOf(winEcpm * 100));
    }
    
    @Override
    public void destroy() {
        rewardVideoAd = null;
    }

    @Override
    public double getEcpm() {
        if(rewardVideoAd != null) {
            String ecpm = rewardVideoAd.getECPMLevel();
            if(!TextUtils.isEmpty(ecpm)) {
                double ecpmd = -1;
                try {
                    ecpmd = Double.parseDouble(ecpm);
                } catch(NumberFormatException e) {
                    e.printStackTrace();
                    return -1;
                }
                // "120" gives 1.2; a missing, empty or unparsable level gives -1.
                return ecpmd/100;
            }
        }
        return -1;
    }

    @Override
    public String getEcpmLevel() {
        if(rewardVideoAd != null) {
            String ecpm = rewardVideoAd.getECPMLevel();
            if(!TextUtils.isEmpty(ecpm))
                return ecpm;
        }
        return "";
    }

    @Override
    public Object getRawAd() {
        return rewardVideoAd;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }
    
    @Override
    public void onVideoComplete() {
        super.onVideoComplete();
    }
    
    @Override
    public boolean show(Context context) {
        MaterialRegistry.register(this);
        // show needs a live ad, since rewardVideoAd is null after destroy; it reports true
        // whatever the SDK then does.
        rewardVideoAd.show();
        return true;
    }
    
    @Override
    public int getMaterialType() {
        return 62;
    }
}
