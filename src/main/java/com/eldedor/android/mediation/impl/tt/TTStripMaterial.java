/*
 * Wraps an express ad's rendered view as a strip material. The constructor puts the ad view in a
 * centered, full-width `RelativeLayout`. `addStrip` moves that wrapper into the host, makes a
 * dislike selection empty it when an Activity is found, and attaches a download listener.
 * `destroy` releases the ad and detaches the wrapper. Price, package name and click tracking
 * follow the same rules as the full-screen popup material.
 */
package com.eldedor.android.mediation.impl.tt;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.eldedor.android.mediation.api.IZGApi;
import com.eldedor.android.mediation.api.Repository;
import com.eldedor.android.mediation.impl.StripMaterialImpl;
import com.eldedor.android.mediation.tracking.Adm;

public class TTStripMaterial extends StripMaterialImpl {

    private RelativeLayout container;
    private TTNativeExpressAd expressAd;

    TTStripMaterial(TTNativeExpressAd ad, View adView) {
        this.expressAd = ad;

        // The wrapper uses the ad view's context. `adView` must have no parent yet, because
        // `addView` throws for a child that already has one.
        container = new RelativeLayout(adView.getContext());
        container.setGravity(Gravity.CENTER);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(adView);
    }

    public View getAdView() {
        return container;
    }

    public Object getRawAd() {
        return expressAd;
    }

    @Override
    public boolean addStrip(ViewGroup container) {
        // A view can have only one parent, so the wrapper is detached from any previous host. The
        // new host is then emptied before the wrapper is added.
        if (this.container != null) {
            if (this.container.getParent() != null) {
                ((ViewGroup) this.container.getParent()).removeView(this.container);
            }
        }
        container.removeAllViews();
        container.addView(this.container);
        // The dislike callback needs an Activity. Without one it is not set, and dislike
        // selections leave the wrapper as is.
        Activity activity = findActivity(container);
        if (activity != null) {
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // Only the wrapper's children are removed. The empty wrapper stays in the
                    // host.
                    TTStripMaterial.this.container.removeAllViews();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        expressAd.setDownloadListener(new TTDownloadListener(this, expressAd));
        return true;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
        if (container != null) {
            ViewParent p = container.getParent();
            if (p instanceof ViewGroup) {
                ((ViewGroup) p).removeView(container);
            }
            // After this, `getAdView` returns null.
            container = null;
        }
    }

    @Override
    public double getEcpm() {
        int price;
        try {
            price = (int) expressAd.getMediaExtraInfo().get(TTPlatform.PRICE_KEY);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return price / 100.0;
    }

    @Override
    public String getPkgName() {
        Adm adm = new TTAdmUtils().getAdm(expressAd);
        if (adm != null) {
            return adm.getApp();
        }
        return null;
    }

    /**
     * Walks up from the container to the first view whose context is an Activity. A context that
     * merely wraps an Activity is not unwrapped, so it gives null.
     */
    private Activity findActivity(View container) {
        // For example, host → parent → root, with only the root's context an Activity: the walk
        // climbs until it reaches the root and returns that Activity. A view with no View parent
        // and no Activity context gives null.
        ViewParent p = container.getParent();
        if (p instanceof View && !(container.getContext() instanceof Activity)) {
            return findActivity((View)p);
        }
        Context context = container.getContext();
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    @Override
    public void onClick() {
        super.onClick();
        // Only interaction type 4 triggers the extra tracking call, which carries the parsed ad
        // data and the updated eCPM.
        if (expressAd.getInteractionType() == 4) {
            IZGApi api = Repository.getZGApi();
            if (api != null) {
                api.trackAppAd(this.getMaterialSpace()
                        , getConfigId()
                        , this.getSSPId()
                        , this.getPlacement()
                        , this.getOuterGroupIndex()
                        , this.getInnerGroupIndex()
                        , null
                        , null
                        , TTAdmUtils.parseAdm(expressAd)
                        , null
                        , true
                        , this.getUpdatedEcpm());
            }
        }
    }

    @Override
    public int getMaterialType() {
        return 44;
    }
}
