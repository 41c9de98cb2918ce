// Stand-in for the Naga ad SDK (com.velrovo.naga.ads), not the real SDK: the app-download
// listener that NativeAd.setAppDownloadListener takes. A click on a stand-in app ad downloads it:
// the listener hears the progress, then the finish with the downloaded file's path.
package com.velrovo.naga.ads;

public interface AppDownloadListener {
    void onIdle();

    void onDownloadActive(int progress);

    void onDownloadFinished(String filePath);

    void onDownloadFailed();

    void onInstalled();
}
