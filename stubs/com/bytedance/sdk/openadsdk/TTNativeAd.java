// Stand-in for the Toutiao (Pangle) ad SDK, com.bytedance.sdk.openadsdk: not the real SDK, not
// rebuilt from it; written from this app's calls (see stubs/standin/StandInAds.java).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import standin.StandInAds;

/**
 * A native ad: the app draws it from the getters, then registers its container and clickable
 * views; the show is reported once the container is on screen, a click on those views as a click.
 */
public class TTNativeAd extends StandInAd {
    AdInteractionListener listener;

    TTNativeAd(Context context, AdSlot slot, int index) {
        super(context, slot, index);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    public String getTitle() {
        return title();
    }

    public String getDescription() {
        return StandInAds.description(slot.codeId);
    }

    public String getButtonText() {
        return "Open";
    }

    /** No advertiser name. */
    public String getSource() {
        return null;
    }

    public TTImage getIcon() {
        return new TTImage(StandInAds.imageUrl(slot.codeId + "_icon"));
    }

    public TTImage getVideoCoverImage() {
        return new TTImage(StandInAds.imageUrl(slot.codeId));
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(StandInAds.imageUrl(slot.codeId)));
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        this.listener = listener;
        if (clickViews != null) {
            for (View view : clickViews) view.setOnClickListener(this::click);
        }
        whenShown(container, () -> { if (this.listener != null) this.listener.onAdShow(this); });
    }

    void click(View view) {
        if (listener != null) listener.onAdClicked(view, this);
    }
}
