package com.eldedor.android.mediation.impl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.eldedor.android.mediation.api.AppDownloadListener;
import com.eldedor.android.mediation.api.ComplianceInfo;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.ISSPMedia;

import java.util.Map;

/**
 * An ad the host renders: getMedia, registerView for each clickable view, then wrapMaterialView
 * gives the view to attach; unRegisterView and destroy on release.
 */
public abstract class EmbeddedMaterialImpl extends MaterialImpl implements IEmbeddedMaterial {
    /** Hears the download of an app ad; may be null. */
    public AppDownloadListener appDownloadListener;

    public abstract String getBannerUrl();

    public abstract String getActionTitle();

    /** 0 none, 1 landscape or square, 2 portrait. */
    public abstract int getImageOrientation();

    public abstract boolean registerView(Context context, View clickableView);

    public abstract void unRegisterView();

    /** @return the view to attach in place of the material view */
    public View wrapMaterialView(View materialView, View titleView, View iconView, View mediaView,
                                 View descriptionView, View ctaView) {
        return materialView;
    }

    /** @param allowVideo whether a video media may be given; null when the ad has no media */
    public ISSPMedia getMedia(Context context, boolean allowVideo) {
        return null;
    }

    public boolean isAppType() {
        return false;
    }

    public boolean isInteractionMaterial() {
        return false;
    }

    public void pauseVideo() {
    }

    public void resumeVideo() {
    }

    public void setVideoMute(boolean mute) {
    }

    public boolean supportVideoMute() {
        return false;
    }

    public String getBrand() {
        return null;
    }

    public String getLineItemId() {
        return null;
    }

    public Map<String, Object> getOpenData() {
        return null;
    }

    /** Puts the network's logo into the host's view. */
    public void setUpExtraLogo(ImageView view) {
    }

    @Override
    public ComplianceInfo getComplianceInfo() {
        return null;
    }

    @Override
    public int getMediationSpace() {
        return getMaterialSpace();
    }

    /** No material here uses the wanted ratio. */
    @Override
    public void setHeightWithRatio(float heightOverWidth) {
    }

    /** The ad was filled for use without a rendered view. */
    public void onFilledForCallToAction() {
    }

    @Override
    public void onImpressionForCallToAction(View view) {
    }

    @Override
    public boolean callToAction(View view) {
        return false;
    }
}
