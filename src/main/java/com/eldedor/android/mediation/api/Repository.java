package com.eldedor.android.mediation.api;

/**
 * The services registered for the adapters (the ZG api, by ZGPlatform); null until registered.
 */
public class Repository {
    private static volatile IZGApi zgApi;

    public static IZGApi getZGApi() {
        return zgApi;
    }

    public static void setZGApi(IZGApi api) {
        zgApi = api;
    }

    /** Nothing registers a CPA updater here: null. */
    public static ICpaUpdater getNewCpaUpdater() {
        return null;
    }
}
