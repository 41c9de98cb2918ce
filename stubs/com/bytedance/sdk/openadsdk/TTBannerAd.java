// Stand-in for the Toutiao (Pangle) ad SDK, com.bytedance.sdk.openadsdk: not the real SDK, not
// rebuilt from it; written from this app's calls (see stubs/standin/StandInAds.java).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

/** A banner: its view is the ad's box, reporting the show once on screen and its clicks. */
public class TTBannerAd extends StandInAd {
    private AdInteractionListener listener;
    private View view;

    TTBannerAd(Context context, AdSlot slot) {
        super(context, slot, 0);
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getBannerView() {
        if (view == null) {
            view = box(() -> { if (listener != null) listener.onAdClicked(); },
                    () -> { if (listener != null) listener.onAdShow(); });
        }
        return view;
    }
}
