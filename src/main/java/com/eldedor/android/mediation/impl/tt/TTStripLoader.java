/*
 * Turns one express request into a batch of strip materials. Each ad in the answer gets its own
 * interaction listener and is then rendered. All the listeners add to one shared list, and the
 * batch reaches loaded only when that list is as long as the answer.
 */
package com.eldedor.android.mediation.impl.tt;

import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads express ads for the strip types, sized by the strip size (320x50 when none), and reports
 * them as TTStripMaterials once every ad has rendered its view.
 */
class TTStripLoader extends TTBaseLoader {

    private final StripSize size;

    TTStripLoader(int space, String placement, StripSize size, IMaterialLoaderType loaderType) {
        super(space, placement, loaderType);
        this.size = size;
    }

    @Override
    void load(TTAdNative adNative, AdSlot.Builder slot) {
        // Any size other than STRIP_300x250 falls to 320x50, not only a null one.
        if (size == StripSize.STRIP_300x250) {
            slot.setExpressViewAcceptedSize(300, 250);
        } else {
            slot.setExpressViewAcceptedSize(320, 50);
        }
        adNative.loadNativeExpressAd(slot.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                failed(code, msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    empty();
                    return;
                }
                List<TTStripMaterial> materials = new ArrayList<>();
                for (TTNativeExpressAd ad : ads) {
                    render(ad, ads, materials);
                }
            }
        });
    }

    private void render(TTNativeExpressAd ad, List<TTNativeExpressAd> ads, List<TTStripMaterial> materials) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            // Set on render success and then used by the show and click callbacks that follow it.
            private TTStripMaterial material;

            @Override
            public void onRenderSuccess(View view) {
                material = new TTStripMaterial(ad, view);
                // The sequence is the ad's index in the answer, not its render order. If three ads
                // render in the order 2, 0, 1, the list holds them in that order with sequences 2,
                // 0 and 1.
                material.sequence = ads.indexOf(ad);
                materials.add(material);
                // The third of three successes makes the sizes equal, so loaded runs once with all
                // the materials and the first ad's extra info.
                if (materials.size() == ads.size()) {
                    loaded(ads.get(0).getMediaExtraInfo(), materials);
                }
            }

            @Override
            public void onAdShow() {
                material.onSSPShown();
                TTPlatform.platformUniform.trackAdExpose(ad, material);
            }

            @Override
            public void onAdClicked() {
                material.onClick();
                TTPlatform.platformUniform.trackAdClick(material);
            }
        });
        ad.render();
    }
}
