/*
 * Wraps a loaded banner's container and AdView as a strip material. The constructor sets a
 * listener on the view that turns SDK show, click and close events into the material's shown,
 * click and close callbacks plus platform tracking. addStrip places the container into a host
 * layout and registers the material with MaterialRegistry.
 */
package com.eldedor.android.mediation.impl.baidu;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.eldedor.android.mediation.impl.StripMaterialImpl;

import org.json.JSONObject;

public class BannerMaterial extends StripMaterialImpl {

    private RelativeLayout container;
    private AdView adView;

    BannerMaterial(RelativeLayout container, AdView adView) {
        this.container = container;
        this.adView = adView;
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdSwitch() {

            }

            @Override
            public void onAdShow(JSONObject jsonObject) {
                onSSPShown();
                BDPlatform.platformUniform.trackAdExpose(BannerMaterial.this.adView, BannerMaterial.this);
            }

            @Override
            public void onAdClick(JSONObject jsonObject) {
                // The click is recorded first, so a call to action dispatched after it reaches
                // this material.
                MaterialRegistry.clicked(BannerMaterial.this);
                onClick();
                BDPlatform.platformUniform.trackAdClick(BannerMaterial.this);
            }

            @Override
            public void onAdFailed(String message) {

            }

            @Override
            public void onAdReady(AdView adView) {

            }

            @Override
            public void onAdClose(JSONObject jsonObject) {
                onClose();
            }
        });
    }

    @Override
    public View getAdView() {
        // Returns the wrapping container, not the AdView, so callers get the centered layout built
        // by the loader.
        return container;
    }

    @Override
    public boolean addStrip(ViewGroup container) {
        MaterialRegistry.register(this);
        // A view may have only one parent, so the container is detached from any earlier host
        // before being added. Calling addStrip again therefore moves the strip instead of
        // throwing. The method returns true in both branches.
        ViewParent parent = this.container.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this.container);
            container.addView(this.container);
        } else {
            container.addView(this.container);
        }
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
        // Empties the container and destroys the view. The fields are kept, so getRawAd still
        // returns the destroyed view.
        if (container != null) {
            container.removeAllViews();
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public Object getRawAd() {
        return adView;
    }

    @Override
    public int getMaterialType() {
        return 60;
    }
}
