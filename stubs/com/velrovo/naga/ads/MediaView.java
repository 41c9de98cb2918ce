// Stand-in for the Naga ad SDK (com.velrovo.naga.ads), not the real SDK: only the members that
// this project calls. Shows its media as a box; play state and mute are only recorded.
package com.velrovo.naga.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.StandInAds;

public class MediaView extends FrameLayout {
    boolean playing;
    boolean muted;

    public MediaView(Context context) {
        super(context);
    }

    public void setMedia(Media media) {
        removeAllViews();
        addView(StandInAds.box(getContext(), media.title, null));
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void start() {
        playing = true;
    }

    public void setMute(boolean mute) {
        muted = mute;
    }
}
