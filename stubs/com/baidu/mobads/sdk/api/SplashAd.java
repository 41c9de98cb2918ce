// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), not rebuilt: the called members only.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import standin.StandInAds;

/**
 * A splash: load() answers on the main looper (an empty or non-numeric placement fails through
 * onAdFailed); show(container) puts the ad's box with a skip control into the container and
 * reports the impression, its click, and its end after a short countdown or on skip.
 */
public class SplashAd {
    private static final long COUNTDOWN_MILLIS = 3000;

    private final Context context;
    private final String placement;
    private final RequestParameters parameters;
    private final SplashInteractionListener listener;
    private boolean ended;

    public SplashAd(Context context, String placement, RequestParameters parameters, SplashInteractionListener listener) {
        this.context = context;
        this.placement = placement;
        this.parameters = parameters;
        this.listener = listener;
    }

    public SplashAd(Context context, String placement, SplashInteractionListener listener) {
        this(context, placement, null, listener);
    }

    public void load() {
        StandInAds.post(() -> {
            if (StandInAds.fails(placement, true)) {
                listener.onAdFailed("invalid placement: " + placement);
                return;
            }
            listener.onADLoaded();
        });
    }

    public void show(ViewGroup container) {
        Context context = container.getContext();
        FrameLayout frame = new FrameLayout(context);
        frame.addView(StandInAds.box(context, StandInAds.title(placement, 0), listener::onAdClick));
        Button skip = new Button(context);
        skip.setText("Skip");
        skip.setTag("standin_skip");
        skip.setOnClickListener(v -> end());
        frame.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        container.removeAllViews();
        container.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        StandInAds.post(listener::onAdPresent);
        StandInAds.postDelayed(this::end, COUNTDOWN_MILLIS);
    }

    private void end() {
        if (ended) return;
        ended = true;
        listener.onAdDismissed();
    }

    public String getECPMLevel() {
        int price = StandInAds.price(placement);
        return price < 0 ? "" : String.valueOf(price);
    }

    public void biddingSuccess(String price) {
        Log.i("BaiduStandIn", "splash " + placement + " biddingSuccess " + price);
    }

    public void biddingFail(String reason) {
        Log.i("BaiduStandIn", "splash " + placement + " biddingFail " + reason);
    }
}
