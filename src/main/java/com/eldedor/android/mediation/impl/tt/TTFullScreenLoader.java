/*
 * Loads full-screen video ads for a mediation slot. `requestMediation` builds an `AdSlot` from the
 * placement and the mediation space and asks the SDK for `count` ads. On load, the listener
 * reports the price as eCPM, wraps the ad in a `TTFullScreenPopupMaterial`, wires the ad's show,
 * click and close callbacks to that material, and only then passes it to `onLoadSucceed`. Each
 * failure path reports the eCPM failure before the load failure.
 */
package com.eldedor.android.mediation.impl.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;

public class TTFullScreenLoader extends LoadImpl {

    public TTFullScreenLoader(int space, String placement, IMaterialLoaderType loaderType) {
        super(space, placement, loaderType);
    }

    @Override
    public void requestMediation(Context context, int mediationCount) {
        loadAd(context, mediationCount);
    }

    @Override
    public int getSSPId() {
        return 107;
    }

    private void loadAd(Context context, int count) {
        // When the SDK returns no native loader, no branch runs and neither success nor failure is
        // reported.
        final TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        if (ttAdNative != null) {
            try {
                // The mediation space is sent as the media extra string, and the requested count
                // is passed through unchanged.
                AdSlot.Builder slotBuilder = new AdSlot.Builder()
                        .setCodeId(mPlacement)
                        .setImageAcceptedSize(1080, 1920)
                        .setOrientation(1)
                        .setMediaExtra(String.valueOf(mMediationSpace))
                        .setAdCount(count);
                // Express placements also get an express view size. Others get only the image
                // size.
                if (TTPlacementHelper.isExpressPlacement(mPlacement)) {
                    slotBuilder.setExpressViewAcceptedSize(360, 640);
                }
                ttAdNative.loadFullScreenVideoAd(slotBuilder.build(), new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // eCPM failure is reported before load failure, then the code is recorded
                        // and the placement helper is told about it.
                        onEcpmUpdateFailed();
                        onLoadFailed(code, message);
                        recordErrorCode("TT_ERROR_CODE_HDS", code, message);
                        TTPlacementHelper.onPlacementError(mPlacement, code);
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        if (ad == null) {
                            onEcpmUpdateFailed();
                            onLoadFailed("load empty list");
                            return;
                        }

                        try {
                            // The integer price is divided by 100, so 1500 gives 15.0. A missing
                            // key unboxes null and throws, which lands in the catch. A negative
                            // price is reported as a failed update.
                            double ecpm = ((int) ad.getMediaExtraInfo().get(TTPlatform.PRICE_KEY)) / 100.0;
                            if (ecpm >= 0) {
                                onEcpmUpdated(ecpm);
                            } else {
                                onEcpmUpdateFailed();
                            }
                        } catch (Exception e) {
                            onEcpmUpdateFailed();
                            e.printStackTrace();
                        }

                        // The material shares this request's context. The listener below forwards
                        // SDK events to it.
                        TTFullScreenPopupMaterial material = new TTFullScreenPopupMaterial(ad, context);
                        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                // The material is marked shown before exposure is tracked with
                                // both the ad and the material.
                                material.onSSPShown();
                                TTPlatform.platformUniform.trackAdExpose(ad, material);
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                material.onClick();
                                TTPlatform.platformUniform.trackAdClick(material);
                            }

                            @Override
                            public void onAdClose() {
                                material.onClose();
                            }

                            @Override
                            public void onVideoComplete() {
                            }

                            @Override
                            public void onSkippedVideo() {
                            }
                        });

                        // Success is reported only after the interaction listener is set, so the
                        // material is fully wired before it is handed on.
                        onLoadSucceed(material);
                    }

                    // Success is reported on load, not on caching, so both caching callbacks are
                    // ignored.
                    @Override
                    public void onFullScreenVideoCached() {
                        //do nothing
                    }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                        //do nothing
                    }
                });
            } catch (Exception e) {
                // Covers exceptions raised while building the slot or starting the request.
                onEcpmUpdateFailed();
                onLoadFailed(e);
            }
        }
    }

    @Override
    public boolean supportEcpmUpdate() {
        return true;
    }
}
