// Stand-in for the Toutiao (Pangle) ad SDK, com.bytedance.sdk.openadsdk: not the real SDK, not
// rebuilt from it; written from this app's calls (see stubs/standin/StandInAds.java).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import standin.StandInAds;

/**
 * A splash: its view is the ad's box with a skip control. Once on screen it reports the show and
 * ends after a short countdown, or earlier on skip.
 */
public class TTSplashAd extends StandInAd {
    static final long COUNTDOWN_MS = 3000;
    private AdInteractionListener listener;
    private View view;
    private boolean ended;

    TTSplashAd(Context context, AdSlot slot) {
        super(context, slot, 0);
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdTimeOver();
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        if (view != null) return view;
        FrameLayout root = new FrameLayout(context);
        root.addView(StandInAds.box(context, title(), () -> { if (listener != null) listener.onAdClicked(); }),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button skip = new Button(context);
        skip.setText("Skip");
        skip.setTag("standin_skip");
        skip.setOnClickListener(v -> end(true));
        root.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        whenShown(root, () -> {
            if (listener != null) listener.onAdShow();
            StandInAds.postDelayed(() -> end(false), COUNTDOWN_MS);
        });
        view = root;
        return root;
    }

    private void end(boolean skipped) {
        if (ended) return;
        ended = true;
        if (listener == null) return;
        if (skipped) listener.onAdSkip();
        else listener.onAdTimeOver();
    }
}
