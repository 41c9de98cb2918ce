/*
 * Loads a full-screen video ad and reports its ECPM and the resulting FullScreenVideoMaterial.
 * requestMediation builds a listener and starts loading into the fullScreenAd field, which the
 * listener reads when the load completes. The listener keeps the material it created, so click,
 * close and show events are forwarded only after a load has succeeded.
 */
package com.eldedor.android.mediation.impl.baidu;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;

public class FullScreenVideoLoader extends LoadImpl {

    public FullScreenVideoLoader(int mediationSpace, String placement, IMaterialLoaderType loaderType) {
        super(mediationSpace, placement, loaderType);
    }

    private FullScreenVideoAd fullScreenAd;


    @Override
    public void requestMediation(Context context, int count) {
        FullScreenVideoAd.FullScreenVideoAdListener listener = new FullScreenVideoAd.FullScreenVideoAdListener() {
            // Stays null until onAdLoaded, so click, close or show callbacks that arrive earlier
            // are ignored.
            private FullScreenVideoMaterial fullScreenMaterial;
            @Override
            public void onAdClick() {
                if (fullScreenMaterial != null) {
                    fullScreenMaterial.onClick();
                    BDPlatform.platformUniform.trackAdClick(fullScreenMaterial);
                }
            }

            @Override
            public void onAdClose(float playProgress) {
                if (fullScreenMaterial != null) {
                    fullScreenMaterial.onClose();
                }
            }

            @Override
            public void onAdFailed(String message) {
                // A failed load also settles the ECPM step, so both the ECPM outcome and the load
                // outcome are reported, ECPM first.
                onEcpmUpdateFailed();
                onLoadFailed(message);
            }

            @Override
            public void onAdLoaded() {
                try {
                    // The ECPM level is divided by 100, so "1234" gives 12.34. Empty or unparsable
                    // text, or a negative result such as "-5" giving -0.05, reports an ECPM
                    // failure. The outer catch keeps any error here from stopping the success
                    // report below.
                    String ecpmLevel = fullScreenAd.getECPMLevel();
                    if (!TextUtils.isEmpty(ecpmLevel)) {
                        double ecpm = -1;
                        try {
                            ecpm = Double.parseDouble(ecpmLevel) / 100;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            ecpm = -1;
                        }
                        if (ecpm >= 0) {
                            onEcpmUpdated(ecpm, ecpmLevel);
                        } else {
                            onEcpmUpdateFailed();
                        }
                    } else {
                        onEcpmUpdateFailed();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                // The material is kept in the listener before onLoadSucceed, so the show and click
                // events that follow can reach it.
                fullScreenMaterial = new FullScreenVideoMaterial(fullScreenAd);
                onLoadSucceed(fullScreenMaterial);
            }

            @Override
            public void onAdSkip(float playProgress) {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void playCompletion() {

            }

            @Override
            public void onAdShow() {
                if (fullScreenMaterial != null) {
                    fullScreenMaterial.onSSPShown();
                    BDPlatform.platformUniform.trackAdExpose(fullScreenAd, fullScreenMaterial);
                }
            }
        };
        // The field is assigned before load() so the listener can read it when onAdLoaded arrives.
        fullScreenAd = new FullScreenVideoAd(context, mPlacement, listener,false);
        fullScreenAd.load();
    }

    @Override
    public int getSSPId() {
        return 100;
    }

    @Override
    public boolean supportEcpmUpdate() {
        return true;
    }
}
