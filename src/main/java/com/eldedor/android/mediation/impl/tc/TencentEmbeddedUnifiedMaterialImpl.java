/*
 * Wraps one Tencent native unified ad as an embedded material for the mediation layer. The
 * constructor settles the button text and price, then adds an event listener that passes exposure
 * and click to the base class and to platformUniform tracking. A host first registers clickable
 * views with registerView and may call getMedia for a video view, which it must place inside the
 * view it later passes to wrapMaterialView. wrapMaterialView puts that view in a
 * NativeAdContainer, binds the ad and any tagged MediaView, and once attached follows the hosting
 * activity so the ad resumes with it. destroy detaches the media view, removes whichever lifecycle
 * hook was set and destroys the ad.
 */
package com.eldedor.android.mediation.impl.tc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.eldedor.android.mediation.api.ComplianceInfo;
import com.eldedor.android.mediation.api.ISSPMedia;
import com.eldedor.android.mediation.api.IZGApi;
import com.eldedor.android.mediation.api.Repository;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.Utility;
import com.eldedor.android.mediation.tracking.Adm;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class TencentEmbeddedUnifiedMaterialImpl extends EmbeddedMaterialImpl {
    private static final String VIDEO_TAG = "TENCENT_VIDEO_TAG";
    private final Context context;
    /**
     * Weak references, so registered views do not keep the host layout alive; wrapMaterialView
     * skips any that have been collected.
     */
    private List<WeakReference<View>> weakViews = new ArrayList<>();
    /**
     * Set once in the constructor from the ad's price fields; -1 when neither field gives a usable
     * price.
     */
    private double ecpm = -1.0;
    private boolean validEcpm = false;
    /**
     * Set only by wrapMaterialView, from the tagged view found in the host layout, so it is null
     * until a video ad is wrapped.
     */
    private MediaView mediaView;
    /**
     * Set on attach when the hosting activity is not a LifecycleOwner. Each wrapped container that
     * attaches replaces the previous reference.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private Lifecycle observedLifecycle;
    private LifecycleObserver lifecycleObserver;
    private NativeUnifiedADData nativeAd;
    private String actionTitle;

    TencentEmbeddedUnifiedMaterialImpl(Context context, NativeUnifiedADData ad) {
        this.context = context;
        nativeAd = ad;
        // An empty CTA falls back to a localized label: the install string when the ad reports a
        // download count above zero, and the open-connection string otherwise.
        actionTitle = nativeAd.getCTAText();
        if (TextUtils.isEmpty(actionTitle)) {
            if (nativeAd.getDownloadCount() > 0) {
                actionTitle = context.getString(R.string.install);
            } else {
                actionTitle = context.getString(R.string.open_connection);
            }
        }
        // Both values come from the same getECPM and getECPMLevel readings; for example, an eCPM
        // of 300 gives ecpm 3.0 and validEcpm false.
        ecpm = TCPlatform.parseEcpm(nativeAd.getECPM(), nativeAd.getECPMLevel());
        validEcpm = TCPlatform.hasValidEcpm(nativeAd.getECPM(), nativeAd.getECPMLevel());
        nativeAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Exposure goes to the base class first and then to the shared tracker along with
                // the raw ad. platformUniform must already be set by TCPlatform.initialize.
                onSSPShown();
                TCPlatform.platformUniform.trackAdExpose(nativeAd, TencentEmbeddedUnifiedMaterialImpl.this);
            }

            @Override
            public void onADClicked() {
                onClick();
                TCPlatform.platformUniform.trackAdClick(TencentEmbeddedUnifiedMaterialImpl.this);
                // App ads are also reported to the ZG API when the repository has one, with a new
                // Adm built from the ad on each click and the updated eCPM. Non-app ads, or a
                // missing API, skip this step.
                if (nativeAd.isAppAd()) {
                    IZGApi zgApi = Repository.getZGApi();
                    if (zgApi != null) {
                        zgApi.trackAppAd(
                                getMaterialSpace(),
                                getConfigId(),
                                getSSPId(),
                                getPlacement(),
                                getOuterGroupIndex(),
                                getInnerGroupIndex(),
                                null,
                                null,
                                new TCAdmUtils().buildNativeAdm(nativeAd),
                                null,
                                true,
                                getUpdatedEcpm());
                    }
                }
            }

            // Errors and status changes are received but not acted on.
            @Override
            public void onADError(AdError adError) {
            }

            @Override
            public void onADStatusChanged() {
            }
        });
    }

    /**
     * The price is scaled by 100 and cut to an int, so 1.239 is sent as 123. Prices of zero or
     * less, or a missing ad, send nothing, and the third argument is an empty string.
     */
    public void biddingLoss(double price, String winnerSource) {
        if (price > 0 && null != nativeAd) {
            int priceType = TCPlatform.toPriceType(winnerSource);
            nativeAd.sendLossNotification((int) (price * 100), priceType, "");
        }
    }

    /**
     * Uses the same scaling as biddingLoss, so 2.5 is sent as 250; prices of zero or less send
     * nothing.
     */
    public void biddingWin(double price) {
        if (price > 0 && null != nativeAd) {
            nativeAd.sendWinNotification((int) (price * 100));
        }
    }

    /**
     * Each step is guarded on its own, so destroy works whether or not wrapMaterialView ran or
     * found a media view.
     */
    public void destroy() {
        if (mediaView != null) {
            ViewParent parent = mediaView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mediaView);
            }
            mediaView = null;
        }
        if (lifecycleCallbacks != null) {
            ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        if (lifecycleObserver != null) {
            // observedLifecycle is assigned together with lifecycleObserver, so it is non-null
            // here.
            observedLifecycle.removeObserver(lifecycleObserver);
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public String getBannerUrl() {
        return nativeAd.getImgUrl();
    }

    @Nullable
    public ComplianceInfo getComplianceInfo() {
        // Returns null when the ad carries no compliance info. The returned object reads
        // getAppMiitInfo again on each getter call instead of keeping the first result.
        if (nativeAd.getAppMiitInfo() == null) {
            return null;
        }
        return new ComplianceInfo() {
            @Override
            public String getAppName() {
                return nativeAd.getAppMiitInfo().getAppName();
            }

            @Override
            public String getAppVersion() {
                return nativeAd.getAppMiitInfo().getVersionName();
            }

            @Override
            public String getDeveloperName() {
                return nativeAd.getAppMiitInfo().getAuthorName();
            }

            @Override
            public PermissionsInfo getPermissionsInfo() {
                return PermissionsInfo.createUrlType(nativeAd.getAppMiitInfo().getPermissionsUrl());
            }

            @Override
            public String getPrivacyUrl() {
                return nativeAd.getAppMiitInfo().getPrivacyAgreement();
            }
        };
    }

    public String getDescription() {
        return nativeAd.getDesc();
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getEcpmLevel() {
        return nativeAd.getECPMLevel();
    }

    public String getIconUrl() {
        return nativeAd.getIconUrl();
    }

    public int getImageOrientation() {
        // Returns 2 when the picture is narrower than it is tall and 1 otherwise, so a square
        // picture gives 1; for example, 720 by 1280 gives 2.
        if (nativeAd.getPictureWidth() < nativeAd.getPictureHeight()) {
            return 2;
        } else {
            return 1;
        }
    }

    public ISSPMedia getMedia(Context context, boolean allowVideo) {
        // Only pattern type 2 with video allowed gets a MediaView tagged VIDEO_TAG, which
        // wrapMaterialView later finds by that tag.
        if (nativeAd.getAdPatternType() == 2 && allowVideo) {
            return new VideoMedia(context);
        }
        return super.getMedia(context, allowVideo);
    }

    @Override
    public int getMaterialType() {
        return 56;
    }

    @Override
    public int getMediaType() {
        // Pattern type 2 maps to 1 and everything else to 0; supportVideoMute and getMedia depend
        // on the same pattern type.
        return nativeAd.getAdPatternType() == 2 ? 1 : 0;
    }

    public String getPkgName() {
        // Builds a full Adm on each call to read its package, which comes from the parsed ext data
        // and is null when parsing yields nothing.
        Adm adm = new TCAdmUtils().getAdm(nativeAd);
        if (adm != null) {
            return adm.getApp();
        }
        return null;
    }

    public Object getRawAd() {
        return nativeAd;
    }

    public String getTitle() {
        return nativeAd.getTitle();
    }

    public boolean isAppType() {
        return nativeAd.isAppAd();
    }

    public void onClick() {
        super.onClick();
    }

    public void onSSPShown() {
        super.onSSPShown();
    }

    public void pauseVideo() {
        nativeAd.pauseVideo();
    }

    /**
     * Only records the view; nothing is bound until wrapMaterialView runs, so views registered
     * after that call are not passed to the ad.
     */
    public boolean registerView(Context context, View view) {
        weakViews.add(new WeakReference<>(view));
        return true;
    }

    public void resumeVideo() {
        nativeAd.resumeVideo();
    }

    public void setVideoMute(boolean mute) {
        nativeAd.setVideoMute(mute);
    }

    public boolean supportVideoMute() {
        return getMediaType() == 1;
    }

    /**
     * After this, a later wrapMaterialView binds an empty list of clickable views.
     */
    public void unRegisterView() {
        for (WeakReference<View> ref : weakViews) {
            if (ref != null) {
                ref.clear();
            }
        }
        weakViews.clear();
    }

    public View wrapMaterialView(View realView, View adIconView, View adTextView, View adBannerView, View adPortraitBannerView, View adVideoView) {
        // A view can have only one parent, and addView throws for a view that already has one, so
        // realView is detached first.
        final NativeAdContainer container = new NativeAdContainer(realView.getContext());
        if (realView.getParent() != null) {
            ((ViewGroup) realView.getParent()).removeView(realView);
        }
        container.addView(realView);

        // Read after addView, which gives realView default params if it had none. Only width and
        // height are copied onto the container's own params.
        ViewGroup.LayoutParams layoutParams = realView.getLayoutParams();
        if (layoutParams != null) {
            container.setLayoutParams(new ViewGroup.LayoutParams(layoutParams.width, layoutParams.height));
        } else {
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        List<View> clickableViews = new ArrayList<>(); // 可点击的 View 列表
        // Views that have already been collected are skipped; an empty list is still passed to
        // bindAdToView.
        for (WeakReference<View> ref : weakViews) {
            if (ref != null) {
                View view = ref.get();
                if (view != null) {
                    clickableViews.add(view);
                }
            }
        }
        nativeAd.bindAdToView(container.getContext(), container, null, clickableViews);

        if (nativeAd.getAdPatternType() == 2) {
            // findViewWithTag searches realView and its descendants. The VideoMedia view is found
            // only if the host placed it inside realView; otherwise no media view is bound and
            // mediaView stays null.
            mediaView = realView.findViewWithTag(VIDEO_TAG);
            // VideoOption：对视频素材进行详细设置
            if (mediaView != null) {
                // The video is set to auto-play muted.
                nativeAd.bindMediaView(
                        mediaView,
                        new VideoOption.Builder()
                                .setAutoPlayMuted(true)
                                .setAutoPlayPolicy(1)
                                .build(),
                        null);
            }
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The listener removes itself on the first attach, so the lifecycle hook is set up
                // once per container even if it is detached and attached again.
                container.removeOnAttachStateChangeListener(this);
                // When no activity can be found from the view, no hook is set and this material
                // never resumes the ad.
                Activity activity = Utility.findActivityContextFromView(v);
                // With a LifecycleOwner activity the ad is resumed on every ON_RESUME, and the
                // observer drops itself on ON_DESTROY; kept in fields so destroy can remove it.
                if (activity instanceof LifecycleOwner) {
                    Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
                    lifecycleObserver = new LifecycleObserver() {
                        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                        public void onResume() {
                            nativeAd.resume();
                        }

                        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                        public void onDestroy() {
                            // Dropping the observer here stops a destroyed activity's lifecycle
                            // from holding this material. The field still refers to it, and a
                            // later call to destroy removes it again with no effect.
                            lifecycle.removeObserver(this);
                        }
                    };
                    lifecycle.addObserver(lifecycleObserver);
                    observedLifecycle = lifecycle;
                } else {
                    // without a lifecycle owner, follow the activity through application callbacks
                    if (activity != null) {
                        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                            @Override
                            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                            }

                            @Override
                            public void onActivityStarted(Activity activity) {

                            }

                            @Override
                            public void onActivityResumed(Activity resumed) {
                                // These callbacks fire for every activity in the app, so the
                                // identity check limits resumes to the activity hosting the
                                // container.
                                if (activity == resumed && nativeAd != null) {
                                    nativeAd.resume();
                                }
                            }

                            @Override
                            public void onActivityPaused(Activity activity) {

                            }

                            @Override
                            public void onActivityStopped(Activity activity) {

                            }

                            @Override
                            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                            }

                            @Override
                            public void onActivityDestroyed(Activity destroyed) {
                                // Unregisters only when the hosting activity is destroyed;
                                // lifecycleCallbacks still holds the reference afterward.
                                if (activity == destroyed) {
                                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                                }
                            }
                        };
                        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        return container;
    }

    public boolean isValidEcpm() {
        return validEcpm;
    }

    /**
     * Video media; loadMedia and recycle do nothing, and cutting is not
     * supported.
     */
    private class VideoMedia implements ISSPMedia {
        /**
         * A separate field from the outer mediaView. It fills its parent in both dimensions, and
         * its tag is the only link to wrapMaterialView, which binds the first view carrying that
         * tag.
         */
        private MediaView mediaView;

        VideoMedia(Context context) {
            mediaView = new MediaView(context);
            mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mediaView.setTag(VIDEO_TAG);
        }

        @Override
        public View getMediaView() {
            return mediaView;
        }

        @Override
        public void loadMedia() {

        }

        @Override
        public boolean supportCut() {
            return false;
        }

        @Override
        public void recycle() {

        }
    }
}
