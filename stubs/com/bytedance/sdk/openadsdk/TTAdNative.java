// Stand-in for the Toutiao (Pangle) ad SDK, com.bytedance.sdk.openadsdk: not the real SDK, not
// rebuilt from it; written from this app's calls (see stubs/standin/StandInAds.java).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.IntFunction;

import standin.StandInAds;

/**
 * Loads ads. A slot with an empty code id fails through the listener's onError; any other load
 * answers with the ads asked for. Both answer on the main looper.
 */
public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        answer(slot, listener::onError, () -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(context, slot);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            // In this stub, onFullScreenVideoCached is called together with the load, while the
            // Pangle SDK calls it only after the video has been downloaded.
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(slot, listener::onError, () -> listener.onRewardVideoAdLoad(new TTRewardVideoAd(context, slot)));
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
        answer(slot, listener::onError, () -> listener.onSplashAdLoad(new TTSplashAd(context, slot)));
    }

    public void loadInteractionAd(AdSlot slot, InteractionAdListener listener) {
        answer(slot, listener::onError, () -> listener.onInteractionAdLoad(new TTInteractionAd(context, slot)));
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, listener::onError,
                () -> listener.onNativeExpressAdLoad(ads(slot, i -> new TTNativeExpressAd(context, slot, i))));
    }

    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        answer(slot, listener::onError, () -> listener.onNativeAdLoad(ads(slot, i -> new TTNativeAd(context, slot, i))));
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        answer(slot, listener::onError, () -> listener.onFeedAdLoad(ads(slot, i -> new TTFeedAd(context, slot, i))));
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        answer(slot, listener::onError,
                () -> listener.onDrawFeedAdLoad(ads(slot, i -> new TTDrawFeedAd(context, slot, i))));
    }

    private static void answer(AdSlot slot, BiConsumer<Integer, String> onError, Runnable onFill) {
        // This stub decides the outcome from the code id alone; the Pangle SDK requests ads from
        // its servers, so a load there can also fail for network errors or no fill.
        if (StandInAds.fails(slot.codeId, false)) {
            StandInAds.post(() -> onError.accept(1, "empty code id"));
        } else {
            StandInAds.post(onFill);
        }
    }

    private static <T> List<T> ads(AdSlot slot, IntFunction<T> make) {
        List<T> ads = new ArrayList<>();
        // This stub always returns max(1, adCount) ads; the Pangle SDK may return fewer than asked
        // for.
        for (int i = 0; i < Math.max(1, slot.adCount); i++) ads.add(make.apply(i));
        return ads;
    }
}
