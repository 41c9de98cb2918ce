// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), not the real SDK: only the members that
// this project calls. The splash is a fragment showing a box with a skip control; it ends after
// a three-second countdown or on skip.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import standin.StandInAds;

public class KsSplashScreenAd {
    private final String placement;
    int bidEcpm;

    public interface SplashScreenAdInteractionListener {
        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();

        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();
    }

    KsSplashScreenAd(String placement) {
        this.placement = placement;
    }

    public int getECPM() {
        return StandInAds.price(placement);
    }

    public void setBidEcpm(int bidEcpm) {
        this.bidEcpm = bidEcpm;
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.ad = this;
        fragment.listener = listener;
        return fragment;
    }

    /** Public and static, as a fragment manager requires. */
    public static class SplashFragment extends Fragment {
        KsSplashScreenAd ad;
        SplashScreenAdInteractionListener listener;
        private boolean ended;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (ad == null) return null; // recreated without its ad: shows nothing
            FrameLayout frame = new FrameLayout(inflater.getContext());
            frame.addView(StandInAds.box(inflater.getContext(), StandInAds.title(ad.placement, 0), listener::onAdClicked));
            Button skip = new Button(inflater.getContext());
            skip.setText("Skip");
            skip.setTag("standin_skip");
            skip.setOnClickListener(v -> end(false));
            frame.addView(skip, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
            listener.onAdShowStart();
            StandInAds.postDelayed(() -> end(true), 3000);
            return frame;
        }

        private void end(boolean finished) {
            if (ended) return;
            ended = true;
            if (finished) {
                listener.onAdShowEnd();
            } else {
                listener.onSkippedAd();
            }
        }
    }
}
