// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), not rebuilt: the called members only.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

/** One loaded native ad. */
public interface NativeResponse {
    String getECPMLevel();
    void biddingSuccess(String price);
    void biddingFail(String reason);
    String getTitle();
    String getDesc();
    String getIconUrl();
    String getImageUrl();
    List<String> getMultiPicUrls();
    String getBrandName();
    String getAppPackage();
    boolean isNeedDownloadApp();
    int getAdActionType();
    MaterialType getMaterialType();
    int getMainPicWidth();
    int getMainPicHeight();
    String getBaiduLogoUrl();
    String getAdLogoUrl();
    String getAppVersion();
    String getAppPermissionLink();
    String getAppPrivacyLink();
    String getPublisher();

    /** Registration reports the impression; a click on a click view reports a click. */
    void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
            AdInteractionListener listener);

    enum MaterialType {
        NORMAL, VIDEO
    }

    interface AdInteractionListener {
        void onADExposed();
        void onADExposureFailed(int reason);
        void onADStatusChanged();
        void onAdClick();
        void onAdUnionClick();
    }
}
