/*
 * Wraps a loaded splash ad and relays SplashLoader's listener events to the app's ISplashListener.
 * showSplash stores the listener and container, then shows the ad into the container. handleClick
 * and handlePresent record and track their event even before a listener is set, while skip and
 * error reach only a listener.
 */
package com.eldedor.android.mediation.impl.baidu;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.impl.SplashMaterialImpl;

public class SplashMaterial extends SplashMaterialImpl {

    /**
     * Final and set once, so bidding and ECPM calls keep working after destroy.
     */
    private final SplashAd splashAd;
    private ISplashListener listener;
    private ViewGroup container;

    public SplashMaterial(SplashAd splashAd) {
        this.splashAd = splashAd;
    }

    public void handleClick() {
        onClick();
        BDPlatform.platformUniform.trackAdClick(this);
        if (listener != null) {
            listener.onClick();
        }
    }

    /**
     * Called when the SDK dismisses the ad, which covers both a skip and a normal finish.
     */
    public void handleSkip() {
        if (listener != null) {
            listener.onSkipOrFinish();
        }
    }

    @Override
    public void biddingLoss(double paidPrice, String reason) {
        if (splashAd != null) {
            splashAd.biddingFail(BDPlatform.getPriceCode(reason));
        }
    }

    @Override
    public void biddingWin(double paidPrice) {
        if (paidPrice > 0 && splashAd != null) {
            // The price is scaled by 100 and sent as text, so 1.5 becomes "150.0". Only positive
            // prices are sent.
            splashAd.biddingSuccess(String.valueOf(paidPrice * 100));
        }
    }

    public void handleError() {
        if (listener != null) {
            listener.onError();
        }
    }

    public void handlePresent() {
        onSSPShown();
        BDPlatform.platformUniform.trackAdExpose(splashAd, this);
        if (listener != null) {
            listener.onPresent();
        }
    }

    @Override
    public void destroy() {
        // Only the host container is emptied; the splash ad itself is not destroyed.
        if (container != null) {
	        container.removeAllViews();
	        container = null;
        }
    }

    @Override
    public double getEcpm() {
        if (splashAd != null) {
            String ecpmLevel = splashAd.getECPMLevel();
            if (!TextUtils.isEmpty(ecpmLevel)) {
                double ecpm = -1;
                try {
                    // This is the inverse of biddingWin, so "150" gives 1.5. Empty or non-numeric
                    // text gives -1.
                    ecpm = Double.parseDouble(ecpmLevel);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return -1;
                }
                return ecpm / 100;
            }
        }
        return -1;
    }

    @Override
    public String getEcpmLevel() {
        if (splashAd != null) {
            String ecpmLevel = splashAd.getECPMLevel();
            if (!TextUtils.isEmpty(ecpmLevel)) {
                return ecpmLevel;
            }
        }
        return "";
    }

    @Override
    public Object getRawAd() {
        return splashAd;
    }

    @Override
    public int getMaterialType() {
        return 107;
    }

    @Override
    public void showSplash(Activity activity, ViewGroup splashAdContainer, ISplashListener listener) {
        // The listener and container are stored before show, so events fired during show can reach
        // them.
        this.listener = listener;
        container = splashAdContainer;
        splashAd.show(splashAdContainer);
    }
}
