// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), not the real SDK: only the members that
// this project calls. Loads answer on the main looper: no placement fails through onError,
// any other fills the scene's ad count.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.IntFunction;

import standin.StandInAds;

public class KsLoadManager {
    static final int ERROR_NO_AD = 1;

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface SplashScreenAdListener {
        void onRequestResult(int adNumber);

        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    KsLoadManager() {
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        answer(scene, listener::onError, p -> listener.onNativeAdLoad(ads(scene, i -> new KsNativeAd(p, i))));
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        answer(scene, listener::onError, p -> listener.onFeedAdLoad(ads(scene, i -> new KsFeedAd(p, i))));
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        answer(scene, listener::onError, p -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(p));
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        answer(scene, listener::onError, p -> {
            listener.onRequestResult(scene.adNum);
            listener.onRewardVideoAdLoad(ads(scene, i -> new KsRewardVideoAd(p, i)));
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        answer(scene, listener::onError, p -> {
            listener.onRequestResult(scene.adNum);
            listener.onInterstitialAdLoad(ads(scene, i -> new KsInterstitialAd(p, i)));
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        answer(scene, listener::onError, p -> {
            listener.onRequestResult(scene.adNum);
            listener.onFullScreenVideoAdLoad(ads(scene, i -> new KsFullScreenVideoAd(p, i)));
        });
    }

    /**
     * Fill or failure is decided locally from the placement, with no ad request, unlike the real
     * SDK, which asks its ad server and reports that server's answer.
     */
    private static void answer(KsScene scene, BiConsumer<Integer, String> onError, Consumer<String> onFill) {
        String placement = scene.placement();
        StandInAds.post(() -> {
            if (StandInAds.fails(placement, true)) {
                onError.accept(ERROR_NO_AD, "no ad for position id " + scene.posId);
            } else {
                onFill.accept(placement);
            }
        });
    }

    private static <T> List<T> ads(KsScene scene, IntFunction<T> make) {
        List<T> ads = new ArrayList<>(scene.adNum);
        for (int i = 0; i < scene.adNum; i++) ads.add(make.apply(i));
        return ads;
    }
}
