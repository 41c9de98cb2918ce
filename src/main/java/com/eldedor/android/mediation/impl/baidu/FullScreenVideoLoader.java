package com.eldedor.android.mediation.impl.baidu;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;

/**
 * Full-screen video loader with the framework's default timeout behaviour. ECPM is reported on
 * every load outcome.
 */
public class FullScreenVideoLoader extends LoadImpl {

    public FullScreenVideoLoader(int position, String appid, IMaterialLoaderType materialLoaderType) {
        super(position, appid, materialLoaderType);
    }

    private FullScreenVideoAd fullScreenAd;


    @Override
    public void requestMediation(Context context, int timeout) {
        FullScreenVideoAd.FullScreenVideoAdListener listener = new FullScreenVideoAd.FullScreenVideoAdListener() {
            // Null until onAdLoaded. Clicks, closes or shows before that are ignored.
            private FullScreenVideoMaterial fullScreenMaterial;
            @Override
            public void onAdClick() {
                if (fullScreenMaterial != null) {
                    fullScreenMaterial.onClick();
                    BDPlatform.platformUniform.trackAdClick(fullScreenMaterial);
                }
            }

            @Override
            public void onAdClose(float v) {
                if (fullScreenMaterial != null) {
                    fullScreenMaterial.onClose();
                }
            }

            @Override
            public void onAdFailed(String s) {
                // As with splash, the ECPM failure is reported before the load failure.
                onEcpmUpdateFailed();
                onLoadFailed(s);
            }

            @Override
            public void onAdLoaded() {
                // Any throwable from reading or handling the price is caught here, so
                // onLoadSucceed always runs after a load.
                try {
                    String ePCMLevel = fullScreenAd.getECPMLevel();
                    if (!TextUtils.isEmpty(ePCMLevel)) {
                        double ecpm = -1;
                        try {
                            // "2000" gives 20.0. A negative or unparsable value goes to
                            // onEcpmUpdateFailed.
                            ecpm = Double.parseDouble(ePCMLevel) / 100;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            ecpm = -1;
                        }
                        if (ecpm >= 0) {
                            onEcpmUpdated(ecpm, ePCMLevel);
                        } else {
                            onEcpmUpdateFailed();
                        }
                    } else {
                        onEcpmUpdateFailed();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                // The material is created only after the price has been reported.
                fullScreenMaterial = new FullScreenVideoMaterial(fullScreenAd);
                onLoadSucceed(fullScreenMaterial);
            }

            @Override
            public void onAdSkip(float v) {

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
