package com.eldedor.android.mediation.api;

import android.view.View;

/**
 * The media part (video or images) of an embedded ad: getMediaView, then loadMedia, then recycle.
 */
public interface ISSPMedia {
    View getMediaView();

    void loadMedia();

    boolean supportCut();

    void recycle();
}
