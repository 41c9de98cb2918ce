// Stand-in for the Toutiao (Pangle) ad SDK, com.bytedance.sdk.openadsdk: not the real SDK, not
// rebuilt from it; written from this app's calls (see stubs/standin/StandInAds.java).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import standin.StandInAds;

/** What every stand-in ad shares: its placement, its price and the views that show it. */
abstract class StandInAd {
    final Context context;
    final AdSlot slot;
    final int index;

    StandInAd(Context context, AdSlot slot, int index) {
        this.context = context;
        this.slot = slot;
        this.index = index;
    }

    /** 3: a landing page ad; stand-in ads are never app downloads (4). */
    public int getInteractionType() {
        return 3;
    }

    /** Holds the "price" (ecpm in cents) when the placement has digits. */
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        int price = StandInAds.price(slot.codeId);
        if (price >= 0) info.put("price", price);
        return info;
    }

    String title() {
        return StandInAds.title(slot.codeId, index);
    }

    /** The ad's box; onShown runs once the box is on screen. */
    View box(Runnable onClick, Runnable onShown) {
        View box = StandInAds.box(context, title(), onClick);
        whenShown(box, onShown);
        return box;
    }

    /** Runs onShown once, when the view is first attached to a window. */
    static void whenShown(View view, Runnable onShown) {
        if (view.isAttachedToWindow()) {
            StandInAds.post(onShown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** A full-screen dialog on the activity, or else on the resumed one; the show is reported. */
    void showFullScreen(Activity activity, Runnable onShow, Runnable onClick, Runnable onClose) {
        if (activity == null) activity = StandInAds.currentActivity();
        if (activity == null) return;
        StandInAds.fullScreen(activity, title(), onClick, onClose);
        StandInAds.post(onShow);
    }
}
