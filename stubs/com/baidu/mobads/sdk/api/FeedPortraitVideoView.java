// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), not rebuilt: the called members only.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

import standin.StandInAds;

/**
 * The portrait video player of a native ad: play() shows the ad's box (no real video); when
 * clicks on the video are allowed, a click on it reports the ad's click.
 */
public class FeedPortraitVideoView extends FrameLayout {
    private XAdNativeResponse ad;
    private boolean canClickVideo;
    private boolean muted;
    private boolean showProgress;
    private boolean playing;

    public FeedPortraitVideoView(Context context) {
        super(context);
    }

    public void setCanClickVideo(boolean canClickVideo) {
        this.canClickVideo = canClickVideo;
    }

    public void setAdData(XAdNativeResponse ad) {
        this.ad = ad;
    }

    public void setVideoMute(boolean muted) {
        this.muted = muted;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void play() {
        removeAllViews();
        addView(StandInAds.box(getContext(), ad.getTitle(), canClickVideo ? ad::click : null));
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = ad != null;
    }

    public void stop() {
        playing = false;
        removeAllViews();
    }
}
