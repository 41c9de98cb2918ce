// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), not the real SDK: only the members that
// this project calls. The feed view is a box with a close control; attaching it to a window
// reports the impression.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import standin.StandInAds;

public class KsFeedAd {
    private final String placement;
    private final int index;
    private AdInteractionListener listener;
    private View feedView;
    private boolean shown;
    int bidEcpm;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    KsFeedAd(String placement, int index) {
        this.placement = placement;
        this.index = index;
    }

    /**
     * The price comes from the placement alone here, so every ad of one placement reports the same
     * price, unlike the real SDK, where each loaded ad carries the price its ad server sent.
     */
    public int getECPM() {
        return StandInAds.price(placement);
    }

    public void setBidEcpm(int bidEcpm) {
        this.bidEcpm = bidEcpm;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** The same view on every call, built with the first call's context. */
    public View getFeedView(Context context) {
        if (feedView == null) {
            FrameLayout frame = new FrameLayout(context);
            frame.addView(StandInAds.box(context, StandInAds.title(placement, index), () -> {
                if (listener != null) listener.onAdClicked();
            }));
            Button close = new Button(context);
            close.setText("X");
            close.setTag("standin_close");
            close.setOnClickListener(v -> {
                if (frame.getParent() instanceof ViewGroup) ((ViewGroup) frame.getParent()).removeView(frame);
                if (listener != null) listener.onDislikeClicked();
            });
            frame.addView(close, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
            frame.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!shown && listener != null) {
                        shown = true;
                        listener.onAdShow();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            feedView = frame;
        }
        return feedView;
    }
}
