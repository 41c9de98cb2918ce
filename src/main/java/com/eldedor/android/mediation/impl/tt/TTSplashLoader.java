/*
 * Requests a splash ad with a 1080x1920 image size and reports the outcome. An error goes to
 * failed and a null ad to empty. A loaded ad is wrapped in a TTSplashMaterial and passed to loaded
 * with its extra info, which the material also prices from.
 */
package com.eldedor.android.mediation.impl.tt;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;

class TTSplashLoader extends TTBaseLoader {

    TTSplashLoader(int space, String placement, IMaterialLoaderType loaderType) {
        super(space, placement, loaderType);
    }

    @Override
    void load(TTAdNative adNative, AdSlot.Builder slot) {
        adNative.loadSplashAd(slot.setImageAcceptedSize(1080, 1920).build(), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String msg) {
                failed(code, msg);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    empty();
                } else {
                    loaded(ad.getMediaExtraInfo(), new TTSplashMaterial(ad));
                }
            }
        });
    }
}
