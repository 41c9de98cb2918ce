/*
 * Loads a splash ad and hands it over as a SplashMaterial, forwarding later dismiss, present,
 * click and error events to that material. With the platform's Activity, the ad is built with
 * request parameters that carry a download-confirm policy. Otherwise, below Android Q, a relay
 * activity is used without parameters, and on Q or newer the load fails. The splashAd field holds
 * only the ad in flight and is cleared once it loads or fails.
 */
package com.eldedor.android.mediation.impl.baidu;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.RelayActivityManager;

public class SplashLoader extends LoadImpl {

    public SplashLoader(int mediationSpace, String placement, IMaterialLoaderType loaderType) {
        super(mediationSpace, placement, loaderType);
    }

    @Override
    public int getSSPId() {
        return 100;
    }

    private SplashAd splashAd;

    @Override
    public void requestMediation(Context context, int count) {
        SplashInteractionListener splashInteractionListener = new SplashInteractionListener() {

            // Set in onADLoaded, so events that arrive before then have no material to forward to.
            private SplashMaterial splashMaterial;

            @Override
            public void onAdDismissed() {
                if (splashMaterial != null) {
                    splashMaterial.handleSkip();
                }
            }

            @Override
            public void onAdFailed(String error) {
                // Reports both an ECPM failure and a load failure. If a material already exists,
                // the error is also passed to its handleError.
                onEcpmUpdateFailed();
                onLoadFailed(error);
                if (splashMaterial != null) {
                    splashMaterial.handleError();
                }
                splashAd = null;
            }

            @Override
            public void onLpClosed() {
            }

            @Override
            public void onAdPresent() {
                if (splashMaterial != null) {
                    splashMaterial.handlePresent();
                }
            }

            @Override
            public void onAdCacheSuccess() {

            }

            @Override
            public void onAdCacheFailed() {

            }

            @Override
            public void onADLoaded() {
                // ECPM is the level text divided by 100, so "500" gives 5.0. On a parse error,
                // ecpm stays -1 and reports an ECPM failure, the same as empty text.
                String ecpmStr = splashAd.getECPMLevel();
                if (!TextUtils.isEmpty(ecpmStr)) {
                    double ecpm = -1;
                    try {
                        ecpm = Double.parseDouble(ecpmStr) / 100;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if(ecpm >= 0){
                        onEcpmUpdated(ecpm, ecpmStr);
                    }else{
                        onEcpmUpdateFailed();
                    }
                }else{
                    onEcpmUpdateFailed();
                }
                // The material takes the ad before the field is cleared, so it owns the loaded ad
                // from here on.
                splashMaterial = new SplashMaterial(splashAd);
                onLoadSucceed(splashMaterial);
                splashAd = null;
            }

            @Override
            public void onAdClick() {
                if (splashMaterial != null) {
                    splashMaterial.handleClick();
                }
            }
        };
        Activity activity = BDPlatform.platformUniform.getActivityContext();
        if (activity != null) {
            RequestParameters.Builder builder = new RequestParameters.Builder();
            // The policy value follows BDPlatform.isDefaultConfirmPolicy. The relay path below
            // sets no policy.
            if (BDPlatform.isDefaultConfirmPolicy()) {
                builder.downloadAppConfirmPolicy(2);
            } else {
                builder.downloadAppConfirmPolicy(3);
            }
            splashAd = new SplashAd(activity, mPlacement, builder.build(), splashInteractionListener);
            splashAd.load();
        } else {
            // Relay activities are used only below Android Q (API 29). From Q on, the load fails
            // at once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
	            RelayActivityManager.getInstance().runWithRelayActivity(context, relayActivity -> loadSplash(splashInteractionListener, relayActivity));
            } else {
                onLoadFailed("No activity is available");
            }
        }
    }

    private void loadSplash(SplashInteractionListener splashInteractionListener, Activity activity) {
        splashAd = new SplashAd(activity, mPlacement, splashInteractionListener);
        splashAd.load();
    }

    @Override
    public long getMaxTimeOutTime() {
        // There is no time limit: supportTimeOut is false and onTimeOut does nothing.
        return 0;
    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public boolean supportEcpmUpdate() {
        return true;
    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }
}
