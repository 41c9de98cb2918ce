package com.eldedor.android.mediation.api;

/**
 * The CPA prices of apps, by package name and SSP.
 */
public interface ICpaUpdater {
    /** Null when the app has no price. */
    Double getMaterialCpa(String pkgName, int sspId);

    boolean isOpenCpaServerUpdate();
}
