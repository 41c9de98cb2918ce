/*
 * Fetches one Tencent splash without showing it and reports it as a single splash material. The ad
 * appears only when the host calls showSplash. The listener field links the two phases: it stays
 * null until showSplash stores the host's listener, so earlier SDK events reach only the material
 * and tracking. A non-null material marks the load as done, which onNoAD uses to tell a load
 * failure from a show error.
 */
package com.eldedor.android.mediation.impl.tc;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.SplashMaterialImpl;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.Collections;

/**
 * Fetches one splash; its material shows it in the host's container. The host's splash listener
 * hears the events only after showSplash.
 */
class TencentSplashLoader extends TencentBaseLoader implements SplashADListener {
    private SplashAD ad;
    private Material material;
    /**
     * Set by showSplash; each later call replaces it.
     */
    private ISplashListener listener;

    TencentSplashLoader(int sn, String placement, IMaterialLoaderType type) {
        super(sn, placement, type);
    }

    @Override
    public void requestMediation(Context context, int count) {
        ad = new SplashAD(context, mPlacement, this);
        // fetchAdOnly loads without a container; showAd later draws the ad into the container
        // passed to showSplash.
        ad.fetchAdOnly();
    }

    @Override
    public void onADLoaded() {
        material = new Material();
        loaded(material.getEcpm(), ad.getECPMLevel(), Collections.singletonList(material));
    }

    @Override
    public void onNoAD(AdError error) {
        // Before the load it fails the load; once loaded it is an error of the show.
        if (material == null) {
            failed(error);
        } else if (listener != null) {
            listener.onError();
        }
    }

    @Override
    public void onADExposure() {
        material.onSSPShown();
        TCPlatform.platformUniform.trackAdExpose(ad, material);
        // onPresent follows the material and tracking updates, and is sent only once showSplash
        // has stored a listener.
        if (listener != null) listener.onPresent();
    }

    @Override
    public void onADClicked() {
        material.onClick();
        TCPlatform.platformUniform.trackAdClick(material);
        if (listener != null) listener.onClick();
    }

    /** After the countdown or on skip. */
    @Override
    public void onADDismissed() {
        // No material update happens here; only the host's listener hears the end.
        if (listener != null) listener.onSkipOrFinish();
    }

    class Material extends SplashMaterialImpl {
        @Override
        public int getMaterialType() {
            return 59;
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

        @Override
        public void showSplash(Activity activity, ViewGroup container, ISplashListener splashListener) {
            // The listener is stored before showAd, so callbacks fired during the show can reach
            // it.
            listener = splashListener;
            ad.showAd(container);
        }
    }
}
