package com.eldedor.android.mediation.api;

/**
 * Keeps the app ads that were clicked, for the ZG install and activation records.
 */
public interface IZGApi {
    /**
     * @param adm the network's Adm, or its raw ad data
     * @param requestId the network's request id, or null
     */
    void trackAppAd(int materialSpace, int configId, int sspId, String placement, int outerGroupIndex,
                    int innerGroupIndex, Object extra1, Object extra2, Object adm, String requestId,
                    boolean clicked, double updatedEcpm);
}
