/*
 * Starts a reward video request and turns the SDK's answer into the loader's outcome. An error
 * goes to failed and a null ad to empty. A loaded ad is wrapped in a TTIncentiveMaterial and
 * passed to loaded together with the ad's extra info.
 */
package com.eldedor.android.mediation.impl.tt;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;

class TTIncentiveLoader extends TTBaseLoader {

    TTIncentiveLoader(int space, String placement, IMaterialLoaderType loaderType) {
        super(space, placement, loaderType);
    }

    @Override
    void load(TTAdNative adNative, AdSlot.Builder slot) {
        // The shared slot builder gets a 1080x1920 image size and orientation 1 before it is
        // built.
        adNative.loadRewardVideoAd(slot.setImageAcceptedSize(1080, 1920).setOrientation(1).build(),
                new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        failed(code, msg);
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        if (ad == null) {
                            empty();
                        } else {
                            loaded(ad.getMediaExtraInfo(), new TTIncentiveMaterial(ad));
                        }
                    }
                });
    }
}
