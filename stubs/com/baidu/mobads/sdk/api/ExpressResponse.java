// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), not rebuilt: the called members only.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import standin.StandInAds;

/**
 * A template ad that renders itself: render() makes the box, which reports the impression once it
 * is on a window and a click when clicked.
 */
public class ExpressResponse {
    private final Context context;
    private final String placement;
    private ExpressInteractionListener listener;
    private ExpressDislikeListener dislikeListener;
    private Activity activity;
    private View view;
    private boolean exposed;

    ExpressResponse(Context context, String placement) {
        this.context = context;
        this.placement = placement;
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    public void setAdDislikeListener(ExpressDislikeListener dislikeListener) {
        this.dislikeListener = dislikeListener;
    }

    /**
     * Rendering in this stub always reports success at a fixed size and never calls
     * onAdRenderFail; the real SDK renders the template and can report a render failure.
     */
    public void render() {
        view = StandInAds.box(context, StandInAds.title(placement, 0), () -> listener.onAdClick());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (exposed) return;
                exposed = true;
                StandInAds.post(listener::onAdExposed);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        // Rendered at match-parent width (-1) and wrap-content height (-2).
        StandInAds.post(() -> listener.onAdRenderSuccess(view, -1, -2));
    }

    public View getExpressAdView() {
        return view;
    }

    public void bindInteractionActivity(Activity activity) {
        this.activity = activity;
    }

    public String getECPMLevel() {
        int price = StandInAds.price(placement);
        return price < 0 ? "" : String.valueOf(price);
    }

    public void biddingSuccess(String price) {
        Log.i("BaiduStandIn", "express " + placement + " biddingSuccess " + price);
    }

    public void biddingFail(String reason) {
        Log.i("BaiduStandIn", "express " + placement + " biddingFail " + reason);
    }

    public interface ExpressInteractionListener {
        void onAdClick();
        void onAdExposed();
        void onAdRenderFail(View view, String message, int code);
        void onAdRenderSuccess(View view, float width, float height);
        void onAdUnionClick();
    }

    public interface ExpressDislikeListener {
        void onDislikeWindowShow();
        void onDislikeWindowClose();
        void onDislikeItemClick(String reason);
    }
}
