package com.eldedor.android.mediation.impl.ng;

import com.eldedor.android.mediation.api.AppDownloadListener;
import com.eldedor.android.mediation.impl.zg.monitor.ZGSDK;
import com.velrovo.naga.ads.NativeAd;

/**
 * Forwards the SDK's download events of an ad to its material's appDownloadListener, which the
 * host may set at any time or leave null.
 */
class NgDownloadListener implements com.velrovo.naga.ads.AppDownloadListener {
    private final NativeMaterial material;

    NgDownloadListener(NativeMaterial material, NativeAd ad) {
        this.material = material;
    }

    @Override
    public void onIdle() {
        AppDownloadListener l = material.appDownloadListener;
        if (l != null) l.onIdle();
    }

    @Override
    public void onDownloadActive(int progress) {
        AppDownloadListener l = material.appDownloadListener;
        if (l != null) l.onDownloadActive(progress);
    }

    /** The app's record in ZG gets its download time and APK. */
    @Override
    public void onDownloadFinished(String filePath) {
        ZGSDK.onApkDownloaded(material.getPkgName(), filePath);
        AppDownloadListener l = material.appDownloadListener;
        if (l != null) l.onDownloadFinished();
    }

    @Override
    public void onDownloadFailed() {
        AppDownloadListener l = material.appDownloadListener;
        if (l != null) l.onDownloadFailed();
    }

    @Override
    public void onInstalled() {
        AppDownloadListener l = material.appDownloadListener;
        if (l != null) l.onInstalled();
    }
}
