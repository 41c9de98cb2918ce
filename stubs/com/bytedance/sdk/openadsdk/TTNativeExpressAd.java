// Stand-in for the Toutiao (Pangle) ad SDK, com.bytedance.sdk.openadsdk: not the real SDK, not
// rebuilt from it; written from this app's calls (see stubs/standin/StandInAds.java).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.StandInAds;

/**
 * An express ad: its view is the ad's box, sized as the slot's express size asks (dp), reporting
 * the show once on screen and its clicks. render() answers onRenderSuccess on the main looper.
 */
public class TTNativeExpressAd extends StandInAd {
    private ExpressAdInteractionListener listener;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot, int index) {
        super(context, slot, index);
    }

    public interface ExpressAdInteractionListener {
        void onRenderSuccess(View view);

        void onAdShow();

        void onAdClicked();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        View rendered = getExpressAdView();
        StandInAds.post(() -> { if (listener != null) listener.onRenderSuccess(rendered); });
    }

    public View getExpressAdView() {
        if (view == null) {
            view = box(() -> { if (listener != null) listener.onAdClicked(); },
                    () -> { if (listener != null) listener.onAdShow(); });
            float density = context.getResources().getDisplayMetrics().density;
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    slot.expressWidth > 0 ? (int) (slot.expressWidth * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                    slot.expressHeight > 0 ? (int) (slot.expressHeight * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    /** The box offers no dislike control, so the callback is never asked. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /** Stand-in ads are no app downloads, so the listener hears nothing. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        listener = null;
    }
}
