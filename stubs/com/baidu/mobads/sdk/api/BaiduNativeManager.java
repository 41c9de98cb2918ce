// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), not rebuilt: the called members only.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAds;

/**
 * Loads native ads of one placement. An empty or non-numeric placement fails through
 * onNativeFail; any other answers one ad on the main looper.
 */
public class BaiduNativeManager {
    private final Context context;
    private final String placement;

    public BaiduNativeManager(Context context, String placement) {
        this.context = context;
        this.placement = placement;
    }

    /**
     * The request parameters are ignored in this stub, and exactly one ad is answered per load;
     * the real SDK sends these parameters with its request to Baidu's servers.
     */
    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        loadNative(listener, false);
    }

    public void loadPortraitVideoAd(RequestParameters parameters, PortraitVideoAdListener listener) {
        loadNative(listener, true);
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        StandInAds.post(() -> {
            if (StandInAds.fails(placement, true)) {
                listener.onNativeFail(400, "invalid placement: " + placement);
                return;
            }
            List<ExpressResponse> ads = new ArrayList<>();
            ads.add(new ExpressResponse(context, placement));
            listener.onNativeLoad(ads);
        });
    }

    private void loadNative(FeedAdListener listener, boolean video) {
        StandInAds.post(() -> {
            if (StandInAds.fails(placement, true)) {
                listener.onNativeFail(400, "invalid placement: " + placement);
                return;
            }
            List<NativeResponse> ads = new ArrayList<>();
            ads.add(new XAdNativeResponse(placement, video));
            listener.onNativeLoad(ads);
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);
        void onNativeFail(int code, String message);
        void onNoAd(int code, String message);
        void onLpClosed();
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
    }

    public interface PortraitVideoAdListener extends FeedAdListener {
        void onAdClick();
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> ads);
        void onNativeFail(int code, String message);
        void onNoAd(int code, String message);
        void onLpClosed();
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
    }
}
