/*
 * Loads a banner or square strip ad through the SDK and hands it over as a BannerMaterial.
 * requestMediation maps the requested strip size to a pixel size and an AdSize, then finds an
 * Activity, either from the platform or through a relay activity. It then calls loadBanner, which
 * wraps a fresh AdView in a centered RelativeLayout and drives the view's first child through
 * attach, visibility and layout by reflection. The adView field holds only the ad still being
 * loaded: onAdReady gives it to the material and clears it, and onTimeOut or a new load destroys
 * it.
 */
package com.eldedor.android.mediation.impl.baidu;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.sdk.api.AdSize;
import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.RelayActivityManager;
import com.eldedor.android.mediation.impl.StripLoadImpl;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class BannerLoader extends StripLoadImpl {

    public BannerLoader(int mediationSpace, String placement, StripSize stripSize, IMaterialLoaderType
			    loaderType) {
        super(mediationSpace, placement, stripSize, loaderType);
    }

    /**
     * The view of the load in progress. It is null once it has been handed to a BannerMaterial or
     * destroyed on timeout, so neither path destroys a view a material already owns.
     */
    private AdView adView;

    @Override
    public int getSSPId() {
        return 100;
    }

    @Override
    public long getMaxTimeOutTime() {
        // 15 000 ms is the limit for this loader, which reports supportTimeOut as true.
        return 15 * 1000;
    }

    @Override
    public void onTimeOut() {
        // Only a still-pending view is destroyed here. After onAdReady the field is null, so a
        // late timeout leaves the delivered material alone.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void requestMediation(Context context, int count) {
        final int width;
        final int height;
        final AdSize adSize;
        // A null size falls back to the 320x50 case, which uses the full display width in pixels
        // and the banner height dimension. 300x250 uses the square dimensions, and any other size
        // fails at once without creating a view.
        if (mStripSize == null || mStripSize.equals(StripSize.STRIP_320x50)) {
            width = context.getResources().getDisplayMetrics().widthPixels;
            height = context.getResources().getDimensionPixelSize(R.dimen.mediation_banner_height);
            adSize = AdSize.Banner;
        } else if (mStripSize.equals(StripSize.STRIP_300x250)) {
            width = context.getResources().getDimensionPixelSize(R.dimen.mediation_square_width);
            height = context.getResources().getDimensionPixelSize(R.dimen.mediation_square_height);
            adSize = AdSize.Square;
        } else {
            onLoadFailed("unsupported banner size");
            return;
        }
        // The platform's Activity is preferred. Without one, the load waits until
        // RelayActivityManager supplies an Activity, and the callback captures the final width,
        // height and adSize.
        Activity activity = BDPlatform.platformUniform.getActivityContext();
        if (activity != null) {
            loadBanner(activity, adSize, width, height);
        } else {
            RelayActivityManager.getInstance().runWithRelayActivity(context, new RelayActivityManager.ARunnable() {
                @Override
                public void run(Activity activity) {
                    loadBanner(activity, adSize, width, height);
                }
            });
        }
    }

    private void loadBanner(Activity activity, AdSize adSize, int width, int height) {
        // The material later exposes this container as its view. MATCH_PARENT width and centered
        // gravity keep a fixed-size ad centered in whatever parent it is added to.
        final RelativeLayout container = new RelativeLayout(activity);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setGravity(Gravity.CENTER);
        // Destroys a view left from an earlier load that never became ready, so each loader has at
        // most one pending AdView.
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(activity, adSize, mPlacement);
        adView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        container.addView(adView);
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdSwitch() {

            }

            @Override
            public void onAdShow(JSONObject jsonObject) {

            }

            @Override
            public void onAdClick(JSONObject jsonObject) {

            }

            @Override
            public void onAdFailed(String message) {
                onLoadFailed(message);
            }

            @Override
            public void onAdReady(AdView adView) {
                // Uses the field rather than the callback parameter, which shadows it, so the
                // material wraps the container and view created above. BannerMaterial sets its own
                // listener on the view in its constructor. Clearing the field afterwards keeps
                // onTimeOut and the next loadBanner from destroying the delivered view.
                BannerMaterial material = new BannerMaterial(container, BannerLoader.this.adView);
                onLoadSucceed(material);
                BannerLoader.this.adView = null;
            }

            @Override
            public void onAdClose(JSONObject jsonObject) {

            }
        });
        //手动见xadview布局
        View renderView = null;
        // The AdView's first child is the view driven below. With no child, the load fails with a
        // fixed message.
        if (adView.getChildCount() > 0) {
            renderView = adView.getChildAt(0);
        }
        // The container is not attached to a window yet, so the child is put through attach,
        // View.VISIBLE and layout by reflection, using the requested width and
        // height.
        if (renderView != null) {
            try {
                // getDeclaredMethod looks only at methods declared by the child's exact class, not
                // inherited ones. If any of the three is absent, NoSuchMethodException lands in
                // the catch and the load is reported as failed.
                Method onAttachedToWindowMethod = renderView.getClass().getDeclaredMethod("onAttachedToWindow");
                onAttachedToWindowMethod.setAccessible(true);
                Method onWindowVisibilityChangedMethod = renderView.getClass().getDeclaredMethod("onWindowVisibilityChanged", int.class);
                onWindowVisibilityChangedMethod.setAccessible(true);
                Method onLayoutMethod = renderView.getClass().getDeclaredMethod("onLayout", boolean.class, int.class, int.class, int.class, int.class);
                onLayoutMethod.setAccessible(true);
                // The calls run in window order: attach first, then visibility, then a layout over
                // the rectangle from 0,0 to width,height. For a 320x50 request on a
                // 1080-pixel-wide display, the layout spans 0,0 to 1080 and the banner height
                // dimension.
                onAttachedToWindowMethod.invoke(renderView);
                onWindowVisibilityChangedMethod.invoke(renderView, View.VISIBLE);
                onLayoutMethod.invoke(renderView, true, 0, 0, width, height);
            } catch (Exception e) {
                e.printStackTrace();
                onLoadFailed(e);
            }
        } else {
            onLoadFailed("cannot find XAdView");
        }
    }


    @Override
    public boolean supportTimeOut() {
        return true;
    }

    @Override
    public boolean supportEcpmUpdate() {
        // Banners report no ECPM, unlike the video and splash loaders.
        return false;
    }
}
