package com.eldedor.android.mediation.api;

/**
 * Hears the events of an incentive ad that the click and close listeners don't cover.
 */
public interface IncentiveMaterialListener {
    void onRewarded(float amount, String name);

    void onVideoComplete();

    /** Closed before the reward or the video's end. */
    void onDismiss();
}
