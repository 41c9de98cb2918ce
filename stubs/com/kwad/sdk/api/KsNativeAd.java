// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), not the real SDK: only the members that
// this project calls. A single-image ad that opens a page; the host draws it, registering its
// views reports the impression and a click on a click view reports a click.
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import standin.StandInAds;

public class KsNativeAd {
    private final String placement;
    private final int index;
    private KsAppDownloadListener downloadListener;
    int bidEcpm;

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onAdShow(KsNativeAd ad);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    KsNativeAd(String placement, int index) {
        this.placement = placement;
        this.index = index;
    }

    public int getECPM() {
        return StandInAds.price(placement);
    }

    public void setBidEcpm(int bidEcpm) {
        this.bidEcpm = bidEcpm;
    }

    public void setDownloadListener(KsAppDownloadListener listener) {
        downloadListener = listener;
    }

    public String getAppIconUrl() {
        return StandInAds.imageUrl(placement);
    }

    public String getAppName() {
        return StandInAds.title(placement, index);
    }

    public String getAdDescription() {
        return StandInAds.description(placement);
    }

    public String getActionDescription() {
        return "Open";
    }

    /** 1 would be an app to download; the stand-in's ads open a page. */
    public int getInteractionType() {
        return 2;
    }

    /** 1 would be a video, 3 an image group; the stand-in's ads carry one image. */
    public int getMaterialType() {
        return 2;
    }

    public View getVideoView(Context context, boolean autoPlayMuted) {
        return null;
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage(StandInAds.imageUrl(placement)));
    }

    public KsImage getVideoCoverImage() {
        return null;
    }

    public String getAdSourceLogoUrl(int type) {
        return null;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        for (View view : clickViews) view.setOnClickListener(v -> listener.onAdClicked(v, this));
        StandInAds.post(() -> listener.onAdShow(this));
    }

    public String getCorporationName() {
        return null;
    }

    public String getAppVersion() {
        return null;
    }

    public String getAppPrivacyUrl() {
        return null;
    }

    public String getPermissionInfoUrl() {
        return null;
    }
}
