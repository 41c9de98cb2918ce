// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), not rebuilt: the called members only.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import standin.StandInAds;

/**
 * A full-screen video: load() answers on the main looper (an empty or non-numeric placement fails
 * through onAdFailed); show() puts a full-screen dialog (no real video) on the given activity, else
 * the resumed one, and reports the impression, its click and its close.
 */
public class FullScreenVideoAd {
    private final Context context;
    private final String placement;
    private final FullScreenVideoAdListener listener;
    private final boolean option;

    /** The last argument is only kept. */
    public FullScreenVideoAd(Context context, String placement, FullScreenVideoAdListener listener, boolean option) {
        this.context = context;
        this.placement = placement;
        this.listener = listener;
        this.option = option;
    }

    public void load() {
        StandInAds.post(() -> {
            if (StandInAds.fails(placement, true)) {
                listener.onAdFailed("invalid placement: " + placement);
                return;
            }
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public void show() {
        Activity activity = context instanceof Activity ? (Activity) context : StandInAds.currentActivity();
        if (activity == null) {
            Log.w("BaiduStandIn", "full-screen video " + placement + ": no activity to show on");
            return;
        }
        StandInAds.fullScreen(activity, StandInAds.title(placement, 0), listener::onAdClick,
                () -> listener.onAdClose(1f));
        StandInAds.post(listener::onAdShow);
    }

    public String getECPMLevel() {
        int price = StandInAds.price(placement);
        return price < 0 ? "" : String.valueOf(price);
    }

    public void biddingSuccess(String price) {
        Log.i("BaiduStandIn", "full-screen video " + placement + " biddingSuccess " + price);
    }

    public void biddingFail(String reason) {
        Log.i("BaiduStandIn", "full-screen video " + placement + " biddingFail " + reason);
    }

    public interface FullScreenVideoAdListener {
        void onAdLoaded();
        void onAdFailed(String message);
        void onAdShow();
        void onAdClick();
        void onAdClose(float playProgress);
        void onAdSkip(float playProgress);
        void playCompletion();
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
    }
}
