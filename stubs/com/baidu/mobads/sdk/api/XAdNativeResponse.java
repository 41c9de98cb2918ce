// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), not rebuilt: the called members only.
package com.baidu.mobads.sdk.api;

import android.util.Log;
import android.view.View;

import java.util.Collections;
import java.util.List;

import standin.StandInAds;

/**
 * The native ad the stand-in answers: title, description and URLs made from the placement, ecpm
 * (cents) from its digits. It opens a web page (action type 1), it is not an app download.
 */
public class XAdNativeResponse implements NativeResponse {
    private final String placement;
    private final boolean video;
    private AdInteractionListener listener;

    XAdNativeResponse(String placement, boolean video) {
        this.placement = placement;
        this.video = video;
    }

    /** Reports a click to the listener registered with registerViewForInteraction, if any. */
    void click() {
        if (listener != null) listener.onAdClick();
    }

    @Override
    public String getECPMLevel() {
        int price = StandInAds.price(placement);
        return price < 0 ? "" : String.valueOf(price);
    }

    @Override
    public void biddingSuccess(String price) {
        Log.i("BaiduStandIn", "native " + placement + " biddingSuccess " + price);
    }

    @Override
    public void biddingFail(String reason) {
        Log.i("BaiduStandIn", "native " + placement + " biddingFail " + reason);
    }

    @Override
    public String getTitle() {
        return StandInAds.title(placement, 0);
    }

    @Override
    public String getDesc() {
        return StandInAds.description(placement);
    }

    @Override
    public String getIconUrl() {
        return StandInAds.imageUrl(placement + "_icon");
    }

    @Override
    public String getImageUrl() {
        return StandInAds.imageUrl(placement);
    }

    @Override
    public List<String> getMultiPicUrls() {
        return Collections.singletonList(getImageUrl());
    }

    @Override
    public String getBrandName() {
        return "Stand-in " + placement;
    }

    @Override
    public String getAppPackage() {
        return null;
    }

    @Override
    public boolean isNeedDownloadApp() {
        return false;
    }

    @Override
    public int getAdActionType() {
        return 1;
    }

    @Override
    public MaterialType getMaterialType() {
        return video ? MaterialType.VIDEO : MaterialType.NORMAL;
    }

    /**
     * The main picture size is fixed by material type here (720x1280 for video, 1280x720
     * otherwise), while the real SDK reports the loaded creative's own size.
     */
    @Override
    public int getMainPicWidth() {
        return video ? 720 : 1280;
    }

    @Override
    public int getMainPicHeight() {
        return video ? 1280 : 720;
    }

    @Override
    public String getBaiduLogoUrl() {
        return StandInAds.imageUrl(placement + "_baidu_logo");
    }

    @Override
    public String getAdLogoUrl() {
        return StandInAds.imageUrl(placement + "_ad_logo");
    }

    // Not an app download: no app information.
    @Override
    public String getAppVersion() {
        return "";
    }

    @Override
    public String getAppPermissionLink() {
        return "";
    }

    @Override
    public String getAppPrivacyLink() {
        return "";
    }

    @Override
    public String getPublisher() {
        return "";
    }

    @Override
    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
            AdInteractionListener listener) {
        this.listener = listener;
        bindClicks(clickViews);
        bindClicks(creativeViews);
        // Exposure is posted on the next main-looper turn with no check that the container is on
        // screen, so onADExposureFailed never fires in this stub; the real SDK reports exposure
        // only once the view is actually shown.
        StandInAds.post(listener::onADExposed);
    }

    private void bindClicks(List<View> views) {
        if (views == null) return;
        for (View view : views) view.setOnClickListener(v -> click());
    }
}
