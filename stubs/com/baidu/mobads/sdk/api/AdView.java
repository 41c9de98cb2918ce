// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), not rebuilt: the called members only.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

import standin.StandInAds;

/**
 * A banner view. It holds one render view from the start; that view's window becoming visible
 * loads the ad, answered on the main looper (an empty or non-numeric placement fails through
 * onAdFailed). Once loaded and on a window it reports the impression; a click on its box reports
 * a click. One listener at a time: setListener replaces the previous one.
 */
public class AdView extends FrameLayout {
    private final String placement;
    private final AdSize size;
    private final XAdView render;
    private AdViewListener listener;
    private boolean requested;
    private boolean ready;
    private boolean shown;
    private boolean destroyed;

    public AdView(Context context, AdSize size, String placement) {
        super(context);
        this.size = size;
        this.placement = placement;
        render = new XAdView(context);
        addView(render, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    private void load() {
        if (requested) return;
        requested = true;
        StandInAds.post(() -> {
            if (destroyed) return;
            if (StandInAds.fails(placement, true)) {
                listener.onAdFailed("invalid placement: " + placement);
                return;
            }
            ready = true;
            render.addView(StandInAds.box(getContext(), StandInAds.title(placement, 0),
                    () -> listener.onAdClick(new JSONObject())));
            listener.onAdReady(this);
            reportShown();
        });
    }

    private void reportShown() {
        if (shown || !ready || destroyed || !render.isAttachedToWindow()) return;
        shown = true;
        StandInAds.post(() -> listener.onAdShow(new JSONObject()));
    }

    /** The render view; its own class declares the three window/layout hooks that drive it. */
    private class XAdView extends FrameLayout {
        XAdView(Context context) {
            super(context);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            reportShown();
        }

        @Override
        protected void onWindowVisibilityChanged(int visibility) {
            super.onWindowVisibilityChanged(visibility);
            if (visibility == VISIBLE) load();
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
        }
    }
}
