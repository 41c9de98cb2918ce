/*
 * Wraps a loaded full-screen video ad as a popup material. It reports bidding results and ECPM
 * back through the ad and shows it on demand. Show, click and close events reach it through the
 * loader's listener, since it sets none of its own.
 */
package com.eldedor.android.mediation.impl.baidu;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;

public class FullScreenVideoMaterial extends PopupMaterialImpl {

    private FullScreenVideoAd fullScreenAd;

    FullScreenVideoMaterial(FullScreenVideoAd fullScreenAd) {
        this.fullScreenAd = fullScreenAd;
    }

    @Override
    public void biddingLoss(double paidPrice, String reason) {
        if (fullScreenAd != null) {
            fullScreenAd.biddingFail(BDPlatform.getPriceCode(reason));
        }
    }

    @Override
    public void biddingWin(double paidPrice) {
        if (paidPrice > 0 && fullScreenAd != null) {
            // The price goes out scaled by 100 as text, so 0.8 becomes "80.0". Only positive
            // prices are sent.
            fullScreenAd.biddingSuccess(String.valueOf(paidPrice * 100));
        }
    }

    @Override
    public double getEcpm() {
        if (fullScreenAd != null) {
            String ecpmLevel = fullScreenAd.getECPMLevel();
            if (!TextUtils.isEmpty(ecpmLevel)) {
                double ecpm = -1;
                try {
                    // This reverses that scaling, so "80" gives 0.8. Empty or non-numeric text
                    // gives -1.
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
        if (fullScreenAd != null) {
            String ecpmLevel = fullScreenAd.getECPMLevel();
            if (!TextUtils.isEmpty(ecpmLevel)) {
                return ecpmLevel;
            }
        }
        return "";
    }

    @Override
    public int getMaterialType() {
        return 120;
    }

    @Override
    public boolean showAsPopup() {
        // Shows the ad directly and returns true whenever show returns.
        fullScreenAd.show();
        return true;
    }

    @Override
    public void destroy() {

    }

    @Override
    public Object getRawAd() {
        return fullScreenAd;
    }

}
