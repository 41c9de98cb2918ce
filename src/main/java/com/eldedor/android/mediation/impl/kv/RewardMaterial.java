/*
 * Wraps a klevin SDK RewardAd as an incentive material and relays its callbacks to the base class.
 * show installs a listener on the ad before showing it. The listener routes clicks, exposure,
 * video completion, reward and close to this object, where the rewarded and closed flags keep the
 * reward and close notices to at most one each.
 */
package com.eldedor.android.mediation.impl.kv;

import android.content.Context;

import com.eldedor.android.mediation.api.IZGApi;
import com.eldedor.android.mediation.api.Repository;
import com.eldedor.android.mediation.impl.IncentiveMaterialImpl;
import com.tencent.klevin.ads.ad.RewardAd;

class RewardMaterial extends IncentiveMaterialImpl {

    private final RewardAd rewardAd;
    /**
     * Set once the reward is reported. The close callback also reads it to decide whether
     * onDismiss runs first.
     */
    private boolean rewarded = false;
    private boolean closed = false;

    public RewardMaterial(RewardAd rewardAd) {
        this.rewardAd = rewardAd;
    }

    @Override
    public Object getRawAd() {
        return rewardAd;
    }

    @Override
    public void onClick() {
        super.onClick();
        // The click goes to the ZGApi only when Repository has one, with an Adm built from the ad.
        // The listener's onAdClick calls this before trackAdClick.
        IZGApi api = Repository.getZGApi();
        if (api != null) {
            api.trackAppAd(getMaterialSpace(), getConfigId(), getSSPId(), getPlacement(), getOuterGroupIndex(),
                    getInnerGroupIndex(), null, null, KlevinAdmUtils.toAdm(rewardAd), null, true, getUpdatedEcpm());
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public int getMaterialType() {
        return 115;
    }

    @Override
    public void onClose() {
        if (!closed) {
            super.onClose();
            closed = true;
        }
    }

    @Override
    public boolean show(final Context context) {
        // A null ad is not shown, and the method returns false.
        if (rewardAd != null) {
            rewardAd.setListener(new RewardAd.RewardAdListener() {
                @Override
                public void onAdClick() {
                    RewardMaterial.this.onClick();
                    KvPlatform.platformUniform.trackAdClick(RewardMaterial.this);
                }

                @Override
                public void onAdClosed() {
                    // A close with no reward reported counts as a dismissal, and onDismiss is sent
                    // before onClose.
                    if (!rewarded) {
                        onDismiss();
                    }
                    onClose();
                }

                @Override
                public void onAdError(int code, String message) {
                }

                @Override
                public void onAdShow() {
                    onSSPShown();
                    KvPlatform.platformUniform.trackAdExpose(rewardAd, RewardMaterial.this);
                }

                @Override
                public void onAdSkip() {
                }

                @Override
                public void onReward() {
                    notifyReward();
                }

                @Override
                public void onVideoComplete() {
                    RewardMaterial.this.onVideoComplete();
                }
            });
            rewardAd.show();
            return true;
        } else {
            return false;
        }
    }

    private void notifyReward() {
        if (!rewarded) {
            onRewarded(0, "");
            rewarded = true;
        }
    }
}
