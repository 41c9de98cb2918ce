/*
 * Loads a reward video, which needs an Activity, so it uses the platform's current activity or
 * borrows one through RelayActivityManager. The listener builds a BaiduIncentiveMaterial only once
 * the video has downloaded, reporting the price first. It then forwards show, click, completion,
 * close and reward events to that material. A playCompleted flag decides whether closing also
 * counts as an early dismiss. Timeouts are turned off for this loader.
 */
package com.eldedor.android.mediation.impl.baidu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.RelayActivityManager;

public class BaiduRewardVideoLoader extends LoadImpl {

    /**
     * Set by loadRewardVideo; the listener reads the price from this field and hands it to the
     * material.
     */
    private RewardVideoAd rewardVideoAd;

    public BaiduRewardVideoLoader(int mediationSpace, String placementId, IMaterialLoaderType loaderType) {
        super(mediationSpace, placementId, loaderType);
    }

    @Override
    public boolean supportTimeOut() {
        // Timeouts are off, so the maximum time of 0 and the empty onTimeOut are not used.
        return false;
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public int getSSPId() {
        return 100;
    }

    @Override
    public boolean supportEcpmUpdate() {
        return true;
    }

    @Override
    public void requestMediation(Context context, int count) {
        // The platform's current activity is used when there is one; otherwise the load runs
        // inside a relay activity that RelayActivityManager provides.
        Activity activityContext = BDPlatform.platformUniform.getActivityContext();
        if(activityContext != null) {
            loadRewardVideo(activityContext);
        } else {
            RelayActivityManager.getInstance().runWithRelayActivity(context, (hostActivity)->{
                loadRewardVideo(hostActivity);
            });
        }
    }

    private void loadRewardVideo(Activity activity) {
        rewardVideoAd = new RewardVideoAd(activity, this.mPlacement, new RewardVideoAd.RewardVideoAdListener() {
            BaiduIncentiveMaterial material;
            // Set by playCompletion. Closing at half progress calls onDismiss and then onClose,
            // while closing after completion calls only onClose.
            private boolean playCompleted = false;

            @Override
            public void onAdShow() {
                material.onSSPShown();
                BDPlatform.platformUniform.trackAdExpose(rewardVideoAd, material);
            }

            @Override
            public void onAdClick() {
                MaterialRegistry.clicked(material);
                material.onClick();
                BDPlatform.platformUniform.trackAdClick(material);
            }

            @Override
            public void onAdClose(float playProgress) {
                if(!playCompleted) {
                    material.onDismiss();
                }
                material.onClose();
            }

            @Override
            public void playCompletion() {
                playCompleted = true;
                material.onVideoComplete();
            }

            @Override
            public void onVideoDownloadFailed() {
                onEcpmUpdateFailed();
                onLoadFailed("video download failed");
            }

            @Override
            public void onVideoDownloadSuccess() {
                // The price and the material are produced here rather than in the empty
                // onAdLoaded, so a load counts as succeeded only after the video has downloaded.
                String ecpm = rewardVideoAd.getECPMLevel();
                if(!TextUtils.isEmpty(ecpm)) {
                    double ecpmd = -1;
                    try {
                        ecpmd = Double.parseDouble(ecpm);
                    } catch(NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if(ecpmd >= 0) {
                        // "200" reports onEcpmUpdated(2.0, "200"); a level that fails to parse
                        // stays at -1 and reports an update failure.
                        onEcpmUpdated(ecpmd/100, ecpm);
                    } else {
                        onEcpmUpdateFailed();
                    }
                } else {
                    onEcpmUpdateFailed();
                }

                // The activity the ad was loaded with becomes the material's context.
                material = new BaiduIncentiveMaterial(activity, rewardVideoAd);
                onLoadSucceed(material);
            }

            @Override
            public void onRewardVerify(boolean verified) {
                // The user is rewarded only when the SDK reports verification as true.
                if(verified) {
                    material.rewardUser();
                }
            }

            // A load failure reports an ecpm failure before the load failure.
            @Override
            public void onAdFailed(String message) {
                onEcpmUpdateFailed();
                onLoadFailed(message);
            }

            @Override
            public void onAdSkip(float playProgress) {

            }

            @Override
            public void onAdLoaded() {

            }
        });
        // The default policy sets download confirm policy 1; otherwise 3 is used.
        if(BDPlatform.isDefaultConfirmPolicy()) {
            rewardVideoAd.setDownloadAppConfirmPolicy(1);
        } else {
            rewardVideoAd.setDownloadAppConfirmPolicy(3);
        }
        rewardVideoAd.load();
    }

}
