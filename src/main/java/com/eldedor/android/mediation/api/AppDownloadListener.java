package com.eldedor.android.mediation.api;

/**
 * Hears the download of an app ad.
 */
public interface AppDownloadListener {
    void onIdle();

    void onDownloadActive(int progress);

    void onDownloadFinished();

    void onDownloadFailed();

    void onInstalled();
}
