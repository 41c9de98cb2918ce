/*
 * Wraps a loaded express interstitial ad as a popup material. It reports the ad's price in both
 * directions for bidding, converts its ECPM level string and shows the ad on the platform's
 * Activity. destroy releases the ad and nulls it. After that, the ECPM getters fall back to -1 and
 * an empty string, and showAsPopup returns false.
 */
package com.eldedor.android.mediation.impl.baidu;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;

public class ExpressInterstitialMaterial extends PopupMaterialImpl {

    private ExpressInterstitialAd expressAd;

    public ExpressInterstitialMaterial(ExpressInterstitialAd expressAd) {
        this.expressAd = expressAd;
    }

    @Override
    public void biddingLoss(double paidPrice, String reason) {
        if (expressAd != null) {
            expressAd.biddingFail(BDPlatform.getPriceCode(reason));
        }
    }

    @Override
    public void biddingWin(double paidPrice) {
        if (paidPrice > 0 && expressAd != null) {
            // The price is scaled up by 100 before being sent as text, so 2.5 becomes "250.0". A
            // zero or negative price sends nothing.
            expressAd.biddingSuccess(String.valueOf(paidPrice * 100));
        }
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
	        expressAd.destroy();
        }
	    expressAd = null;
    }

    @Override
    public double getEcpm() {
        if (expressAd != null) {
            // The level string is divided by 100, the inverse of biddingWin's scaling, so "250"
            // gives 2.5. A null ad, empty text or text that is not a number all give -1.
            String ecpmLevel = expressAd.getECPMLevel();
            if (!TextUtils.isEmpty(ecpmLevel)) {
                double ecpm = -1;
                try {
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
        if (expressAd != null) {
            String ecpmLevel = expressAd.getECPMLevel();
            if (!TextUtils.isEmpty(ecpmLevel)) {
                return ecpmLevel;
            }
        }
        return "";
    }

    @Override
    public Object getRawAd() {
        return expressAd;
    }

    @Override
    public int getMaterialType() {
        return 61;
    }

    @Override
    public boolean showAsPopup() {
        // Showing needs both an Activity and an ad the SDK reports ready. The material is
        // registered only when it is actually shown, so call-to-action dispatch can reach it.
        Activity activity = BDPlatform.platformUniform.getActivityContext();
        if (activity == null) {
            return false;
        }
        if (expressAd != null && expressAd.isReady()) {
            MaterialRegistry.register(this);
            expressAd.show(activity);
            return true;
        }
        return false;
    }
}
