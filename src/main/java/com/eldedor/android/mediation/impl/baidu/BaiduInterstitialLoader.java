/*
 * Loads one express interstitial per request and turns the SDK's callbacks into loader events.
 * onADLoaded reports the price first and then the new material. Both failure callbacks report an
 * ecpm failure followed by a load failure. Later exposure, click and close callbacks are forwarded
 * to the material built at load time. That material is held in a field of the listener, so those
 * callbacks rely on onADLoaded having run first. The loader declares timeout support with a
 * 15-second maximum.
 */
package com.eldedor.android.mediation.impl.baidu;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;

public class BaiduInterstitialLoader extends LoadImpl {

    public BaiduInterstitialLoader(int mediationSpace, String placementId, IMaterialLoaderType loaderType) {
        super(mediationSpace, placementId, loaderType);
    }

    @Override
    public int getSSPId() {
        // Uses the same SSP id, 100, as the other loaders here.
        return 100;
    }

    @Override
    public boolean supportTimeOut() {
        return true;
    }

    @Override
    public boolean supportEcpmUpdate() {
        return true;
    }

    @Override
    public long getMaxTimeOutTime() {
        // 15 * 1000 ms is 15 seconds.
        return 15 * 1000;
    }

    @Override
    public void onTimeOut() {

    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void requestMediation(Context context, int count) {
        // count is not used; each call loads a single ad.
        final ExpressInterstitialAd expressAd = new ExpressInterstitialAd(context, this.mPlacement);
        // The download confirm dialog follows the platform's default confirm policy.
        expressAd.setDialogFrame(BDPlatform.isDefaultConfirmPolicy());
        expressAd.setLoadListener(new ExpressInterstitialListener() {
            // Set in onADLoaded and read by the exposure, click and close callbacks.
            private ExpressInterstitialMaterial material;

            @Override
            public void onADExposed() {
                material.onSSPShown();
                BDPlatform.platformUniform.trackAdExpose(expressAd, material);
            }

            @Override
            public void onADExposureFailed() {
            }

            @Override
            public void onAdCacheFailed() {
            }

            @Override
            public void onAdCacheSuccess() {
            }

            @Override
            public void onADLoaded() {
                try {
                    // A level of "350" reports onEcpmUpdated(3.5, "350"); an unparsable level
                    // leaves -1 and reports an update failure instead.
                    String ecpm = expressAd.getECPMLevel();
                    if (!TextUtils.isEmpty(ecpm)) {
                        double ecpmd = -1;
                        try {
                            ecpmd = Double.parseDouble(ecpm);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (ecpmd >= 0) {
                            onEcpmUpdated(ecpmd / 100, ecpm);
                        } else {
                            onEcpmUpdateFailed();
                        }
                    } else {
                        onEcpmUpdateFailed();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                material = new ExpressInterstitialMaterial(expressAd);
                onLoadSucceed(material);
            }

            @Override
            public void onAdClick() {
                // A click goes to the registry, then to the material's onClick, then to platform
                // tracking.
                MaterialRegistry.clicked(material);
                material.onClick();
                BDPlatform.platformUniform.trackAdClick(material);
            }

            @Override
            public void onAdClose() {
                material.onClose();
            }

            @Override
            public void onAdFailed(int code, String message) {
                // Both failure paths report the ecpm failure before the load failure.
                onEcpmUpdateFailed();
                onLoadFailed(code, message);
            }

            @Override
            public void onNoAd(int code, String message) {
                onEcpmUpdateFailed();
                onLoadFailed(code, message);
            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }
        });
        expressAd.load();
    }
}
