// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), not rebuilt: the called members only.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

import standin.StandInAds;

/** The video player of a native ad: render() shows the ad's box (no real video). */
public class XNativeView extends FrameLayout {
    private NativeResponse ad;
    private boolean muted;
    private boolean showProgress;
    private boolean playing;

    public XNativeView(Context context) {
        super(context);
    }

    public void setNativeItem(NativeResponse ad) {
        this.ad = ad;
    }

    public void setVideoMute(boolean muted) {
        this.muted = muted;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void render() {
        removeAllViews();
        addView(StandInAds.box(getContext(), ad.getTitle(), null));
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
