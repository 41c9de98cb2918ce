/*
 * Holds a loaded splash ad until showSplash, which attaches the interaction listener and places
 * the splash view. It keeps the container so that destroy can empty it later.
 */
package com.eldedor.android.mediation.impl.tt;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.impl.SplashMaterialImpl;

/**
 * Splash wrapper: showSplash puts the splash view into the container and forwards the ad's show,
 * click and end (skip or time over) to the caller's listener.
 */
class TTSplashMaterial extends SplashMaterialImpl {

    private final TTSplashAd ad;
    private ViewGroup container;

    TTSplashMaterial(TTSplashAd ad) {
        this.ad = ad;
    }

    @Override
    public void showSplash(Activity activity, ViewGroup container, ISplashListener listener) {
        this.container = container;
        // The listener is set only here and not when the ad is built, so the SDK's show or click
        // events do not reach the material or the caller before showSplash is called.
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                onSSPShown();
                TTPlatform.platformUniform.trackAdExpose(ad, TTSplashMaterial.this);
                // The caller's listener may be null; the material and tracking are still told
                // about the show.
                if (listener != null) {
                    listener.onPresent();
                }
            }

            @Override
            public void onAdClicked() {
                onClick();
                TTPlatform.platformUniform.trackAdClick(TTSplashMaterial.this);
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onAdSkip() {
                // Skip and time over both end in onSkipOrFinish, so the caller cannot tell them
                // apart.
                if (listener != null) {
                    listener.onSkipOrFinish();
                }
            }

            @Override
            public void onAdTimeOver() {
                if (listener != null) {
                    listener.onSkipOrFinish();
                }
            }
        });
        // Clearing the container first leaves the splash view as its only child.
        container.removeAllViews();
        container.addView(ad.getSplashView());
    }

    /** Only empties the container that showSplash filled. */
    @Override
    public void destroy() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }

    @Override
    public double getEcpm() {
        // Priced from the ad's extra info, as the other TT materials are.
        return TTBaseLoader.price(ad.getMediaExtraInfo());
    }

    @Override
    public Object getRawAd() {
        return ad;
    }

    @Override
    public int getMaterialType() {
        return 45;
    }
}
