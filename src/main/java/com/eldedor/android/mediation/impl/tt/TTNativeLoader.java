/*
 * Loads ads the host renders itself, in one of three formats chosen at construction, and turns the
 * SDK's list into TTEmbeddedMaterials. load picks the SDK call by format. Each listener sends
 * errors to failed and lists to loadedAds, which does the empty check, numbering and pricing for
 * all three formats.
 */
package com.eldedor.android.mediation.impl.tt;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the ads that the host renders itself (feed, native or draw) as TTEmbeddedMaterials.
 */
class TTNativeLoader extends TTBaseLoader {

    static final int FEED = 0;
    static final int NATIVE = 1;
    static final int DRAW = 2;

    /**
     * FEED and DRAW are matched exactly; any other value, NATIVE included, takes the native
     * request.
     */
    private final int format;

    TTNativeLoader(int space, String placement, int format, IMaterialLoaderType loaderType) {
        super(space, placement, loaderType);
        this.format = format;
    }

    @Override
    void load(TTAdNative adNative, AdSlot.Builder slot) {
        if (format == FEED) {
            adNative.loadFeedAd(slot.build(), new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    failed(code, msg);
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ads) {
                    loadedAds(ads);
                }
            });
        } else if (format == DRAW) {
            adNative.loadDrawFeedAd(slot.build(), new TTAdNative.DrawFeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    failed(code, msg);
                }

                @Override
                public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                    loadedAds(ads);
                }
            });
        } else {
            adNative.loadNativeAd(slot.build(), new TTAdNative.NativeAdListener() {
                @Override
                public void onError(int code, String msg) {
                    failed(code, msg);
                }

                @Override
                public void onNativeAdLoad(List<TTNativeAd> ads) {
                    loadedAds(ads);
                }
            });
        }
    }

    private void loadedAds(List<? extends TTNativeAd> ads) {
        // A null or empty list is reported as empty rather than as a failure, and no materials are
        // built.
        if (ads == null || ads.isEmpty()) {
            empty();
            return;
        }
        List<TTEmbeddedMaterial> materials = new ArrayList<>();
        // Each material gets its index in the SDK's list as its sequence, so three ads become
        // materials 0, 1 and 2 in load order.
        for (int i = 0; i < ads.size(); i++) {
            TTEmbeddedMaterial material = new TTEmbeddedMaterial(ads.get(i));
            material.sequence = i;
            materials.add(material);
        }
        // The whole batch is reported with the first ad's extra info, so ads 1 and 2 of three do
        // not change what loaded receives.
        loaded(ads.get(0).getMediaExtraInfo(), materials);
    }
}
