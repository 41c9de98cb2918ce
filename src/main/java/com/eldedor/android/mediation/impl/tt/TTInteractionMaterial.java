/*
 * Wraps a loaded interaction ad for the popup path. The listener is attached in the constructor,
 * so the SDK's show and click reach both the material and the platform's tracking. The SDK's
 * dismiss is reported only as onClose; this class never calls onDismiss.
 */
package com.eldedor.android.mediation.impl.tt;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;

/**
 * Interaction (popup) ad: shown on the current activity; its show, click and dismiss reach the
 * material.
 */
class TTInteractionMaterial extends PopupMaterialImpl {

    private final TTInteractionAd ad;

    TTInteractionMaterial(TTInteractionAd ad) {
        this.ad = ad;
        ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                onSSPShown();
                TTPlatform.platformUniform.trackAdExpose(ad, TTInteractionMaterial.this);
            }

            @Override
            public void onAdClicked() {
                onClick();
                TTPlatform.platformUniform.trackAdClick(TTInteractionMaterial.this);
            }

            @Override
            public void onAdDismiss() {
                onClose();
            }
        });
    }

    /** False when there is no current activity. */
    @Override
    public boolean showAsPopup() {
        // No context is passed in here, so the popup always uses the platform's current activity.
        Activity activity = TTPlatform.platformUniform.getActivityContext();
        if (activity == null) {
            return false;
        }
        ad.showInteractionAd(activity);
        return true;
    }

    @Override
    public void destroy() {
    }

    @Override
    public double getEcpm() {
        // Priced from the ad's extra info, the same map the loader passed to loaded.
        return TTBaseLoader.price(ad.getMediaExtraInfo());
    }

    @Override
    public Object getRawAd() {
        return ad;
    }

    @Override
    public int getMaterialType() {
        return 46;
    }
}
