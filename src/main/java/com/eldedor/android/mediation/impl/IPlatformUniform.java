package com.eldedor.android.mediation.impl;

import android.app.Activity;

/**
 * The engine's services for one platform, given to IPlatform.initialize.
 */
public interface IPlatformUniform {
    /** The resumed activity, or null. */
    Activity getActivityContext();

    /** @param rawAd the network's ad object, may be null */
    void trackAdExpose(Object rawAd, MaterialImpl material);

    void trackAdClick(MaterialImpl material);

    /** A class with a public no-arg constructor and a declared parse(Object); may be null. */
    Class<?> getAdmParserClass();

    String getOAID();
}
