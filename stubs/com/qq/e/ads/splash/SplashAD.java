// Stand-in for the Tencent GDT ad SDK, com.qq.e: not the real SDK, not rebuilt from it; written
// from this app's calls (see stubs/standin/StandInAds.java).
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.qq.e.comm.StandInAD;

import standin.StandInAds;

/**
 * A splash: fetchAdOnly loads it, showAd puts the ad's box with a skip control into the container.
 * Once on screen it reports the exposure and is dismissed after a short countdown, or on skip.
 */
public class SplashAD extends StandInAD {
    static final long COUNTDOWN_MS = 3000;
    private final SplashADListener listener;
    private boolean dismissed;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        super(posId);
        this.listener = listener;
    }

    public void fetchAdOnly() {
        answer(posId, listener::onNoAD, listener::onADLoaded);
    }

    public void showAd(ViewGroup container) {
        FrameLayout root = new FrameLayout(container.getContext());
        root.addView(StandInAds.box(container.getContext(), title(), listener::onADClicked), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button skip = new Button(container.getContext());
        skip.setText("Skip");
        skip.setTag("standin_skip");
        skip.setOnClickListener(v -> dismiss());
        root.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        container.removeAllViews();
        container.addView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        whenShown(root, () -> {
            listener.onADExposure();
            StandInAds.postDelayed(this::dismiss, COUNTDOWN_MS);
        });
    }

    private void dismiss() {
        if (dismissed) return;
        dismissed = true;
        listener.onADDismissed();
    }
}
