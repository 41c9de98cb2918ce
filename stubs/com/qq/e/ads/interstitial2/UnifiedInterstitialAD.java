// Stand-in for the Tencent GDT ad SDK, com.qq.e: not the real SDK, not rebuilt from it; written
// from this app's calls (see stubs/standin/StandInAds.java).
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.StandInAD;

/** An interstitial: shown as a full-screen dialog with a close control. */
public class UnifiedInterstitialAD extends StandInAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Context context, String posId, UnifiedInterstitialADListener listener) {
        super(posId);
        this.listener = listener;
    }

    public void loadAD() {
        answer(posId, listener::onNoAD, listener::onADReceive);
    }

    /** On the given activity, or else on the resumed one; with neither, nothing is shown. */
    public void show(Activity activity) {
        showFullScreen(activity, listener::onADExposure, listener::onADClicked, listener::onADClosed);
    }
}
