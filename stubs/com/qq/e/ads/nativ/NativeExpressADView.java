// Stand-in for the Tencent GDT ad SDK, com.qq.e: not the real SDK, not rebuilt from it; written
// from this app's calls (see stubs/standin/StandInAds.java).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.StandInAD;

import standin.StandInAds;

/**
 * An express ad's view: render() puts the ad's box into it and answers onRenderSuccess; once on
 * screen it reports the exposure, a click on the box a click. Sized as the ADSize asks.
 */
public class NativeExpressADView extends FrameLayout {
    private final String posId;
    private final int index;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, String posId, int index, ADSize size,
            NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.index = index;
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(
                size != null && size.width > 0 ? (int) (size.width * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                size != null && size.height > 0 ? (int) (size.height * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
        StandInAD.whenShown(this, () -> listener.onADExposure(this));
    }

    public void render() {
        if (getChildCount() == 0) {
            addView(StandInAds.box(getContext(), StandInAds.title(posId, index), () -> listener.onADClicked(this)),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        StandInAds.post(() -> listener.onRenderSuccess(this));
    }

    public void destroy() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        removeAllViews();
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
}
