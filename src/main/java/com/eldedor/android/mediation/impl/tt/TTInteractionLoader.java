/*
 * Requests an interaction ad with the slot exactly as given, without extra sizing, and reports the
 * result. An error goes to failed and a null ad to empty. A loaded ad is wrapped in a
 * TTInteractionMaterial and passed to loaded with its extra info, which the material also prices
 * from.
 */
package com.eldedor.android.mediation.impl.tt;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;

class TTInteractionLoader extends TTBaseLoader {

    TTInteractionLoader(int space, String placement, IMaterialLoaderType loaderType) {
        super(space, placement, loaderType);
    }

    @Override
    void load(TTAdNative adNative, AdSlot.Builder slot) {
        adNative.loadInteractionAd(slot.build(), new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int code, String msg) {
                failed(code, msg);
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ad) {
                if (ad == null) {
                    empty();
                } else {
                    loaded(ad.getMediaExtraInfo(), new TTInteractionMaterial(ad));
                }
            }
        });
    }
}
