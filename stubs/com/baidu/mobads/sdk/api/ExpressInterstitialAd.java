// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), not rebuilt: the called members only.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import standin.StandInAds;

/**
 * An interstitial: load() answers on the main looper (an empty or non-numeric placement fails
 * through onAdFailed); show(activity) puts a full-screen dialog on the activity and reports the
 * impression, its click and its close.
 */
public class ExpressInterstitialAd {
    private final Context context;
    private final String placement;
    private ExpressInterstitialListener listener;
    private boolean dialogFrame;
    private boolean ready;
    private Dialog dialog;

    public ExpressInterstitialAd(Context context, String placement) {
        this.context = context;
        this.placement = placement;
    }

    public void setDialogFrame(boolean dialogFrame) {
        this.dialogFrame = dialogFrame;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInAds.post(() -> {
            if (StandInAds.fails(placement, true)) {
                listener.onAdFailed(400, "invalid placement: " + placement);
                return;
            }
            ready = true;
            listener.onADLoaded();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (activity == null) activity = StandInAds.currentActivity();
        if (activity == null) {
            Log.w("BaiduStandIn", "interstitial " + placement + ": no activity to show on");
            return;
        }
        ready = false;
        dialog = StandInAds.fullScreen(activity, StandInAds.title(placement, 0), listener::onAdClick,
                listener::onAdClose);
        StandInAds.post(listener::onADExposed);
    }

    public void destroy() {
        ready = false;
        if (dialog != null) dialog.dismiss();
    }

    public String getECPMLevel() {
        int price = StandInAds.price(placement);
        return price < 0 ? "" : String.valueOf(price);
    }

    /**
     * Bidding results are only logged in this stub; the real SDK reports the bidding outcome back
     * to Baidu.
     */
    public void biddingSuccess(String price) {
        Log.i("BaiduStandIn", "interstitial " + placement + " biddingSuccess " + price);
    }

    public void biddingFail(String reason) {
        Log.i("BaiduStandIn", "interstitial " + placement + " biddingFail " + reason);
    }
}
