package com.eldedor.android.mediation.api;

/**
 * The services that the engine registers for the adapters; null until registered.
 */
public class Repository {
    private static volatile IZGApi zgApi;
    private static volatile ICpaUpdater cpaUpdater;

    public static IZGApi getZGApi() {
        return zgApi;
    }

    public static void setZGApi(IZGApi api) {
        zgApi = api;
    }

    public static ICpaUpdater getNewCpaUpdater() {
        return cpaUpdater;
    }

    public static void setNewCpaUpdater(ICpaUpdater updater) {
        cpaUpdater = updater;
    }
}
