// Stand-in for the Klevin ad SDK (com.tencent.klevin), not the real SDK: only the members that
// this project calls. An image ad whose ad view is a box; registering its views reports the
// impression, and a click on the box or a click view reports a click.
package com.tencent.klevin.ads.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import standin.StandInAds;

public class NativeAd {
    private final String placement;
    private AdInteractionListener listener;
    private View adView;
    boolean muted;

    public interface NativeAdLoadListener {
        void onAdLoadError(int code, String message);

        void onAdLoaded(List<NativeAd> ads);
    }

    public interface AdInteractionListener {
        void onDetailClick(NativeAd ad, View view);

        void onAdClick(NativeAd ad, View view);

        void onAdShow(NativeAd ad);

        void onAdError(NativeAd ad, int code, String message);
    }

    private NativeAd(String placement) {
        this.placement = placement;
    }

    public static void load(NativeAdRequest request, NativeAdLoadListener listener) {
        KlevinStandIn.load(request.posId, listener::onAdLoadError,
                p -> listener.onAdLoaded(Collections.singletonList(new NativeAd(p))));
    }

    public String getTitle() {
        return StandInAds.title(placement, 0);
    }

    public String getDescription() {
        return StandInAds.description(placement);
    }

    public String getIcon() {
        return StandInAds.imageUrl(placement);
    }

    public String getDownloadButtonLabel() {
        return "Open";
    }

    /** 1002 would be a video; the stand-in's ads are images. */
    public int getMediaMode() {
        return 1001;
    }

    /** The same box on every call. */
    public View getAdView() {
        if (adView == null) {
            adView = StandInAds.box(KlevinStandIn.context(), getTitle(), () -> {
                if (listener != null) listener.onAdClick(this, adView);
            });
        }
        return adView;
    }

    public int getAdViewWidth() {
        return 1280;
    }

    public int getAdViewHeight() {
        return 720;
    }

    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    public void registerAdInteractionViews(Activity activity, View container, List<View> clickViews,
                                           AdInteractionListener listener) {
        this.listener = listener;
        for (View view : clickViews) view.setOnClickListener(v -> listener.onAdClick(this, v));
        StandInAds.post(() -> listener.onAdShow(this));
    }

    public void setMute(boolean mute) {
        muted = mute;
    }

    public void destroy() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        listener = null;
    }
}
