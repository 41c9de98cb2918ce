// Stand-in for the Tencent GDT ad SDK, com.qq.e: not the real SDK, not rebuilt from it; written
// from this app's calls (see stubs/standin/StandInAds.java).
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADLoaded();

    void onNoAD(AdError error);

    void onADExposure();

    void onADClicked();

    /** After the countdown or on skip. */
    void onADDismissed();
}
