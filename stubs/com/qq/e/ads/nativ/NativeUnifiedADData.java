// Stand-in for the Tencent GDT ad SDK, com.qq.e: not the real SDK, not rebuilt from it; written
// from this app's calls (see stubs/standin/StandInAds.java).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.StandInAD;

import java.util.Collections;
import java.util.List;

import standin.StandInAds;

/**
 * A unified native ad: an image ad (not a video, not an app) that the app draws from the getters.
 * bindAdToView reports the exposure once the container is on screen and a click on the clickable
 * views as a click; bindMediaView puts the ad's box into the media view.
 */
public class NativeUnifiedADData extends StandInAD {
    private final int index;
    private NativeADEventListener listener;

    /** An app ad's compliance details; stand-in ads are no apps, so getAppMiitInfo is null. */
    public interface AppMiitInfo {
        String getAppName();

        String getVersionName();

        String getAuthorName();

        String getPermissionsUrl();

        String getPrivacyAgreement();
    }

    NativeUnifiedADData(String posId, int index) {
        super(posId);
        this.index = index;
    }

    @Override
    protected String title() {
        return StandInAds.title(posId, index);
    }

    public String getTitle() {
        return title();
    }

    public String getDesc() {
        return StandInAds.description(posId);
    }

    public String getIconUrl() {
        return StandInAds.imageUrl(posId + "_icon");
    }

    public String getImgUrl() {
        return StandInAds.imageUrl(posId);
    }

    public List<String> getImgList() {
        return Collections.singletonList(getImgUrl());
    }

    public int getPictureWidth() {
        return 1280;
    }

    public int getPictureHeight() {
        return 720;
    }

    /** 1: an image ad (2 would be a video). */
    public int getAdPatternType() {
        return 1;
    }

    /** Empty: no call to action of its own. */
    public String getCTAText() {
        return "";
    }

    public int getDownloadCount() {
        return 0;
    }

    public boolean isAppAd() {
        return false;
    }

    public AppMiitInfo getAppMiitInfo() {
        return null;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
            List<View> clickableViews) {
        if (clickableViews != null) {
            for (View view : clickableViews) view.setOnClickListener(v -> clicked());
        }
        whenShown(container, () -> { if (listener != null) listener.onADExposed(); });
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener mediaListener) {
        mediaView.removeAllViews();
        mediaView.addView(StandInAds.box(mediaView.getContext(), title(), this::clicked), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void clicked() {
        if (listener != null) listener.onADClicked();
    }

    // No video plays in the stand-in, so these have nothing to act on.
    public void resume() {
    }

    public void pauseVideo() {
    }

    public void resumeVideo() {
    }

    public void setVideoMute(boolean mute) {
    }

    public void destroy() {
        listener = null;
    }
}
