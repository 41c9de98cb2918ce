// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), not the real SDK: only the members that
// this project calls. The stand-in's ads download no apps, so it never calls this listener.
package com.kwad.sdk.api;

public interface KsAppDownloadListener {
    void onIdle();

    void onDownloadStarted();

    void onProgressUpdate(int progress);

    void onDownloadFinished();

    void onDownloadFailed();

    void onInstalled();
}
