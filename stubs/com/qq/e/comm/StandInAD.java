// Stand-in for the Tencent GDT ad SDK, com.qq.e: not the real SDK, not rebuilt from it; written
// from this app's calls (see stubs/standin/StandInAds.java).
package com.qq.e.comm;

import android.app.Activity;
import android.view.View;

import com.qq.e.comm.util.AdError;

import java.util.function.Consumer;

import standin.StandInAds;

/**
 * Not an SDK type: what the stand-in's ads share. The price (ecpm in cents) is the placement's
 * digits modulo 1000, -1 when it has none; the load rule; the views that show an ad.
 */
public abstract class StandInAD {
    protected final String posId;

    protected StandInAD(String posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return StandInAds.price(posId);
    }

    public String getECPMLevel() {
        int price = getECPM();
        return price < 0 ? null : String.valueOf(price);
    }

    /** No bidding server stands behind the stand-in: there is nobody to tell. */
    public void sendWinNotification(int price) {
    }

    /** No bidding server stands behind the stand-in: there is nobody to tell. */
    public void sendLossNotification(int price, int reason, String winnerId) {
    }

    protected String title() {
        return StandInAds.title(posId, 0);
    }

    /** An empty posId fails through onNoAD, any other loads; both answer on the main looper. */
    public static void answer(String posId, Consumer<AdError> onNoAD, Runnable onLoaded) {
        if (StandInAds.fails(posId, false)) {
            StandInAds.post(() -> onNoAD.accept(new AdError(1, "empty posId")));
        } else {
            StandInAds.post(onLoaded);
        }
    }

    /** A full-screen dialog on the activity, or else on the resumed one; the show is reported. */
    protected void showFullScreen(Activity activity, Runnable onShow, Runnable onClick, Runnable onClose) {
        if (activity == null) activity = StandInAds.currentActivity();
        if (activity == null) return;
        StandInAds.fullScreen(activity, title(), onClick, onClose);
        StandInAds.post(onShow);
    }

    /** Runs onShown once, when the view is first attached to a window. */
    public static void whenShown(View view, Runnable onShown) {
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
}
