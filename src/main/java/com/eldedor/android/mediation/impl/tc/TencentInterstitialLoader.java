/*
 * Loads one Tencent unified interstitial per request and reports it as a single popup material
 * once the SDK receives it. The loader keeps the ad and its material in fields. The SDK's
 * exposure, click and close callbacks go to that material, and exposure and clicks are also
 * tracked on TCPlatform.platformUniform. Material is an inner class, so it always reads the
 * loader's current ad.
 */
package com.eldedor.android.mediation.impl.tc;

import android.app.Activity;
import android.content.Context;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.Collections;

/**
 * Loads one interstitial and passes the ad's events to its material.
 */
class TencentInterstitialLoader extends TencentBaseLoader implements UnifiedInterstitialADListener {
    private UnifiedInterstitialAD ad;
    /**
     * Set in onADReceive. The exposure, click and close callbacks dereference it, so they rely on
     * onADReceive having run first.
     */
    private Material material;

    TencentInterstitialLoader(int sn, String placement, IMaterialLoaderType type) {
        super(sn, placement, type);
    }

    @Override
    public void requestMediation(Context context, int count) {
        // Each request replaces ad. A Material created earlier reads ad through the loader, so it
        // then refers to the new ad.
        ad = new UnifiedInterstitialAD(context, mPlacement, this);
        ad.loadAD();
    }

    @Override
    public void onADReceive() {
        material = new Material();
        // The price and its level come from the same ad. A negative parsed price makes loaded fail
        // the price update, but the load still succeeds.
        loaded(material.getEcpm(), ad.getECPMLevel(), Collections.singletonList(material));
    }

    @Override
    public void onNoAD(AdError error) {
        failed(error);
    }

    @Override
    public void onADExposure() {
        material.onSSPShown();
        TCPlatform.platformUniform.trackAdExpose(ad, material);
    }

    @Override
    public void onADClicked() {
        material.onClick();
        TCPlatform.platformUniform.trackAdClick(material);
    }

    @Override
    public void onADClosed() {
        material.onClose();
    }

    class Material extends PopupMaterialImpl {
        @Override
        public int getMaterialType() {
            return 57;
        }

        @Override
        public Object getRawAd() {
            return ad;
        }

        @Override
        public void destroy() {
        }

        @Override
        public double getEcpm() {
            return TCPlatform.parseEcpm(ad.getECPM(), ad.getECPMLevel());
        }

        @Override
        public void biddingWin(double price) {
            // Sent in hundredths and truncated, and only when the price is positive.
            if (price > 0) ad.sendWinNotification((int) (price * 100));
        }

        @Override
        public void biddingLoss(double price, String winnerSource) {
            if (price > 0) ad.sendLossNotification((int) (price * 100), TCPlatform.toPriceType(winnerSource), "");
        }

        /** False when the app is in the background or no activity is resumed. */
        @Override
        public boolean showAsPopup() {
            Activity activity = TCPlatform.platformUniform.getActivityContext();
            // Both checks run before show, so a false result means the SDK was never asked to show
            // the ad.
            if (activity == null || !ActivityTracker.hasStartedActivity()) return false;
            ad.show(activity);
            return true;
        }
    }
}
