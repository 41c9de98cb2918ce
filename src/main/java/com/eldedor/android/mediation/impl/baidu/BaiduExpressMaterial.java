/*
 * Wraps one SDK express ad response, which arrives already rendered, as a strip material. The
 * constructor wires the SDK's click, exposure and dislike callbacks to this object and starts
 * rendering. addStrip later fetches the rendered view once, caches it in adView and moves it into
 * the container it is given. adView is shared with the dislike handler, which detaches the view
 * from whatever parent holds it. Prices sent back to the SDK are the mediation value times 100,
 * while getEcpm divides the SDK's level by 100.
 */
package com.eldedor.android.mediation.impl.baidu;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.eldedor.android.mediation.impl.StripMaterialImpl;
import com.eldedor.android.mediation.impl.Utility;

public class BaiduExpressMaterial extends StripMaterialImpl {
    private ExpressResponse expressResponse;
    /**
     * Stays null until the first addStrip that gets a view from the SDK, and is reused after that;
     * while it is null the dislike handler does nothing.
     */
    private View adView = null;

    public BaiduExpressMaterial(ExpressResponse expressRes) {
        this.expressResponse = expressRes;

        // Clicks and exposures go to the base class's onClick and onSSPShown; render results and
        // union clicks are ignored.
        this.expressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
            @Override
            public void onAdRenderFail(View view, String message, int code) {

            }

            @Override
            public void onAdClick() {
                onClick();
            }

            @Override
            public void onAdExposed() {
                onSSPShown();
            }

            @Override
            public void onAdUnionClick() {

            }

            @Override
            public void onAdRenderSuccess(View view, float width, float height) {}
        });

        this.expressResponse.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
            @Override
            public void onDislikeWindowShow() {

            }

            @Override
            public void onDislikeWindowClose() {
            }

            @Override
            public void onDislikeItemClick(String reason) {
                // Choosing a dislike reason hides the ad in place by removing its view from the
                // current parent.
                if(adView != null) {
                    ViewParent parent = adView.getParent();
                    if(parent instanceof ViewGroup) {
                        ((ViewGroup)parent).removeView(adView);
                    }
                }
            }
        });

        // Rendering starts here, at construction, before any addStrip call.
        this.expressResponse.render();
    }

    @Override
    public boolean addStrip(ViewGroup dst) {
        // The activity comes from dst first and otherwise from the platform; with neither, nothing
        // is attached and false is returned.
        Activity activity = Utility.findActivityContextFromView(dst);
        if(activity == null) {
            activity = BDPlatform.platformUniform.getActivityContext();
        }
        if(activity == null) {
            return false;
        }

        if (adView == null) {
            adView = expressResponse.getExpressAdView();
        }

        if (adView != null) {
            expressResponse.bindInteractionActivity(activity);
            // A View can have only one parent, and addView throws IllegalStateException on a view
            // that still has one, so the view is detached first when it moves between containers.
            ViewParent parent = adView.getParent();
            if(parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(adView);
            }
            // The ad fills the container's width and takes only the height it needs.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dst.addView(adView, params);
            return true;
        }
        return false;
    }

    @Override
    public void biddingLoss(double lossEcpm, String reason) {
        // The loss reason is mapped to an SDK code by BDPlatform.getPriceCode.
        expressResponse.biddingFail(BDPlatform.getPriceCode(reason));
    }

    @Override
    public void biddingWin(double winEcpm) {
        // A zero or negative price is not reported; a win at 1.5 is sent as the string "150.0".
        if (winEcpm > 0) {
            expressResponse.biddingSuccess(String.valueOf(winEcpm * 100));
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public long getDefaultExpireTime() {
        // 1800000 ms is 30 minutes.
        return 1800000l;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public double getEcpm() {
        String ecpm = expressResponse.getECPMLevel();
        // The level string is divided by 100, so "250" gives 2.5; a null, empty or non-numeric
        // level gives -1.
        if (!TextUtils.isEmpty(ecpm)) {
            double ecpmd = -1;
            try {
                ecpmd = Double.parseDouble(ecpm);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return -1;
            }
            return ecpmd / 100;
        }
        return -1;
    }

    @Override
    public String getEcpmLevel() {
        String ecpm = expressResponse.getECPMLevel();
        // Returns the raw level string, or "" when the SDK has none.
        if (!TextUtils.isEmpty(ecpm))
            return ecpm;
        return "";
    }

    @Override
    public int getMaterialType() {
        return 121;
    }

    @Override
    public Object getRawAd() {
        return expressResponse;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
