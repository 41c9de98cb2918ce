package com.eldedor.android.mediation.api;

public interface ISplashListener {
    void onPresent();

    void onClick();

    void onError();

    /** The splash was skipped or ran to its end. */
    void onSkipOrFinish();
}
