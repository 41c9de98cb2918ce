/*
 * Sets up the engine with host, assist and debug flag, gives its manager, sets the debug mode, and
 * reads or sets whether materials may be personalized.
 */
package com.eldedor.android.mediation.api;

import android.content.Context;

/**
 * The mediation SDK's entry point.
 */
public interface IMediation {
    void initMediationManager(Context context, IMediationHost host, IMediationAssist assist, boolean debug);

    IMediationManager getMediationManager();

    void setDebugMode(boolean debug);

    boolean allowPersonalizedMaterial();

    void allowPersonalizedMaterial(boolean allow);
}
