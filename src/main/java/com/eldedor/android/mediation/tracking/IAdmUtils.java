package com.eldedor.android.mediation.tracking;

/**
 * Turns a network's raw ad into an Adm.
 */
public interface IAdmUtils {
    /** Null when the ad is not one of the network's. */
    Adm getAdm(Object rawAd);
}
