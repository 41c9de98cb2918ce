// Stand-in for the Naga ad SDK (com.velrovo.naga.ads), not the real SDK: the app-download
// listener that NativeAd.setAppDownloadListener takes. The stand-in's ads download no apps, so
// it never calls this listener.
package com.velrovo.naga.ads;

public interface AppDownloadListener {
    void onIdle();

    void onDownloadActive(int progress);

    void onDownloadFinished();

    void onDownloadFailed();

    void onInstalled();
}
