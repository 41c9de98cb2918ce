/*
 * Wraps one Baidu NativeResponse as a mediation material, exposing its text, images, ecpm and
 * compliance data and tying it to the host's views. Most getters read the held response and return
 * null, 0, -1 or an empty string once destroy() has cleared it. Clickable views given to
 * registerView before wrapMaterialView are in the list that wrapMaterialView hands to the SDK.
 * wrapMaterialView also overlays two logo images at the bottom-start corner and renders video when
 * the source contains the view tagged by getMedia. Bidding results go to the SDK in its own price
 * unit, and destroy() detaches the logos, stops the video and drops the response.
 */
package com.eldedor.android.mediation.impl.baidu;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.androidquery.AQuery;
import com.baidu.mobads.sdk.api.BDRefinedActButton;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.eldedor.android.mediation.api.ComplianceInfo;
import com.eldedor.android.mediation.api.ISSPMedia;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 百度原生物料。
 */
class BaiduNativeMaterial extends EmbeddedMaterialImpl {
    /**
     * Fixed in the constructor from isNeedDownloadApp: the install string for download ads,
     * otherwise the open-connection string.
     */
    private final String actionTitle;
    /**
     * Becomes null in destroy(), and the getters check it to decide whether the material is still
     * live.
     */
    private NativeResponse nativeResponse;
    /**
     * Filled by registerView and emptied by unRegisterView; duplicate views are kept.
     */
    private ArrayList<View> clickViews = new ArrayList<>();
    /**
     * The tag shared by VideoMedia and wrapMaterialView, used to find the video view inside the
     * host layout.
     */
    private static final String VIDEO_TAG_KEY = "baidu_video_tag";
    /**
     * Set by wrapMaterialView; pause, resume and mute do nothing while it is null.
     */
    private XNativeView videoView;
    /**
     * Weak references, so destroy() can detach the logos if they still exist without this object
     * keeping them alive.
     */
    private WeakReference<ImageView> baiduLogoRef;
    private WeakReference<ImageView> adLogoRef;

    /**
     * 1 for video materials and 0 otherwise; it is set at construction, so it still answers after
     * destroy().
     */
    private final int mediaType;

    BaiduNativeMaterial(Context context, NativeResponse res) {
        nativeResponse = res;
        if(nativeResponse.isNeedDownloadApp()) {
            actionTitle = context.getString(R.string.install);
        }else {
            actionTitle = context.getString(R.string.open_connection);
        }
        mediaType = nativeResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO ? 1 : 0;
    }

    @Override
    public void biddingWin(double mediationEcpm) {
        // Zero or negative prices are not forwarded. The mediation price is scaled back by 100, so
        // 12.5 is sent as "1250.0".
        if(mediationEcpm > 0 && nativeResponse != null) {
            // 转换回渠道的价格单位
            mediationEcpm = mediationEcpm * 100;
            nativeResponse.biddingSuccess(String.valueOf(mediationEcpm));
        }
    }

    @Override
    public void biddingLoss(double ecpm, String reason) {
        if(nativeResponse != null) {
            // A loss is reported whenever the response is still held, using the code BDPlatform
            // maps from the loss reason.
            nativeResponse.biddingFail(BDPlatform.getPriceCode(reason));
        }
    }

    @Override
    public void destroy() {
        // Each logo is removed from whatever ViewGroup holds it. Logos that were already collected
        // or never attached are skipped.
        if(baiduLogoRef != null) {
            ImageView view = baiduLogoRef.get();
            if(view != null) {
                if(view.getParent() instanceof ViewGroup) {
                    ((ViewGroup)view.getParent()).removeView(view);
                }
            }
        }
        if(adLogoRef != null) {
            ImageView view = adLogoRef.get();
            if(view != null) {
                if(view.getParent() instanceof ViewGroup) {
                    ((ViewGroup)view.getParent()).removeView(view);
                }
            }
        }
        // The video is stopped and cleared before the response is dropped, so later pause, resume
        // and mute calls do nothing.
        if(videoView != null) {
            videoView.stop();
            videoView = null;
        }
        nativeResponse = null;
    }

    @Override
    public String getActionTitle() {
        // Hides the title after destroy(), even though the actionTitle field itself is kept.
        return nativeResponse == null ? null : actionTitle;
    }

    @Override
    public String getBannerUrl() {
        if(nativeResponse == null) return null;
        String candidate = nativeResponse.getImageUrl();
        // A non-empty main image wins outright. Only a null or "" main URL falls through to the
        // multi-picture list.
        if(candidate != null && !"".equals(candidate)) return candidate;
        List<String> all = nativeResponse.getMultiPicUrls();
        // With no multi-picture list, the null or empty main URL itself is returned.
        if(all == null || all.size() <= 0) return candidate;
        candidate = all.get(0);
        // Falls back to the first picture, then takes the first one that differs from the icon
        // URL. For example, [icon, a, b] gives a, while a list holding only the icon URL gives the
        // icon.
        String iconURL = nativeResponse.getIconUrl();
        // 优先取与图标不同的图片
        for(String one : all) {
            if(one.equals(iconURL)) continue;
            candidate = one;
            break;
        }
        return candidate;
    }

    @Override
    public String getBrand() {
        return nativeResponse == null ? null : nativeResponse.getBrandName();
    }

    @Nullable
    @Override
    public ComplianceInfo getComplianceInfo() {
        if(nativeResponse == null) {
            return null;
        }
        // The getters read the response held when this object is created, so they still answer
        // after destroy().
        final NativeResponse nativeResponse = this.nativeResponse;
        return new ComplianceInfo() {
            @Override
            public String getAppName() {
                return "";
            }

            @Override
            public String getAppVersion() {
                return nativeResponse.getAppVersion();
            }

            @Override
            public PermissionsInfo getPermissionsInfo() {
                String permissionUrl = nativeResponse.getAppPermissionLink();
                // The permission link is wrapped as a URL-type PermissionsInfo rather than a list
                // of permissions.
                return PermissionsInfo.createUrlType(permissionUrl);
            }

            @Override
            public String getPrivacyUrl() {
                return nativeResponse.getAppPrivacyLink();
            }

            @Override
            public String getDeveloperName() {
                return nativeResponse.getPublisher();
            }
        };
    }

    @Override
    public String getDescription() {
        return nativeResponse == null ? null : nativeResponse.getDesc();
    }

    @Override
    public double getEcpm() {
        if(nativeResponse != null) {
            String ecpmStr = nativeResponse.getECPMLevel();
            if (!TextUtils.isEmpty(ecpmStr)) {
                try {
                    // Uses the same scaling as the loaders, so "1500" gives 15.0. An empty or
                    // unparsable level, or a destroyed material, gives -1.
                    return Double.parseDouble(ecpmStr) / 100;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }

    @Override
    public String getEcpmLevel() {
        if(nativeResponse != null) {
            String ecpmStr = nativeResponse.getECPMLevel();
            if (!TextUtils.isEmpty(ecpmStr)) {
                return ecpmStr;
            }
        }
        // Returns the raw SDK string without scaling, or empty when the level is absent or the
        // material is destroyed.
        return "";
    }

    @Override
    public String getIconUrl() {
        return nativeResponse == null ? null : nativeResponse.getIconUrl();
    }

    @Override
    public int getImageOrientation() {
        if(nativeResponse == null) return 0;
        // Returns portrait only when the picture is strictly taller than wide: 720x1280 gives 2,
        // while a square 500x500 gives 1. A destroyed material gives 0.
        if(nativeResponse.getMainPicWidth() < nativeResponse.getMainPicHeight()) {
            return 2;//竖版
        }else {
            return 1;//横版
        }
    }

    @Override
    public ISSPMedia getMedia(Context context, boolean isBest) {
        // Only a video response with isBest set gets a media view. Its view carries VIDEO_TAG_KEY,
        // so wrapMaterialView finds it once the host has placed it inside source.
        if(nativeResponse != null && nativeResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
            if(isBest) {
                return new VideoMedia(context);
            }else {
                return null;
            }
        }
        return null;
    }

    @Override
    public int getMediaType() {
        return mediaType;
    }

    @Override
    public Object getRawAd() {
        // Not null-checked, so this returns null after destroy().
        return nativeResponse;
    }

    @Override
    public String getTitle() {
        return nativeResponse == null ? null : nativeResponse.getTitle();
    }

    @Override
    public boolean isAppType() {
        return nativeResponse == null ? false : nativeResponse.isNeedDownloadApp();
    }

    @Override
    public void pauseVideo() {
        if(videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public boolean registerView(Context hostContext, View clickableView) {
        // Accepts every view. The views take effect only when wrapMaterialView passes clickViews
        // to registerViewForInteraction.
        clickViews.add(clickableView);
        return true;
    }

    @Override
    public void resumeVideo() {
        if(videoView != null) {
            videoView.resume();
        }
    }

    @Override
    public void setVideoMute(boolean isMute) {
        if(videoView != null) {
            videoView.setVideoMute(isMute);
        }
    }

    @Override
    public void unRegisterView() {
        clickViews.clear();
    }

    @Override
    public View wrapMaterialView(final View source, View titleView, View descriptionView, View flag, View icon, View actionButton) {
        // Once destroyed, the source is returned unwrapped and nothing is registered.
        if(nativeResponse == null) return source;
        MaterialRegistry.register(this);
        // Clickable views from registerView form the click list and an empty list is passed as the
        // second list. On exposure the listener calls onSSPShown and then the platform tracker. On
        // a click it calls MaterialRegistry.clicked, then onClick, then the platform tracker.
        nativeResponse.registerViewForInteraction(source, clickViews, new ArrayList<>(), new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                onSSPShown();
                BDPlatform.platformUniform.trackAdExpose(nativeResponse, BaiduNativeMaterial.this);
            }

            @Override
            public void onADExposureFailed(int reason) {
            }

            @Override
            public void onADStatusChanged() {
            }

            @Override
            public void onAdClick() {
                MaterialRegistry.clicked(BaiduNativeMaterial.this);
                onClick();
                BDPlatform.platformUniform.trackAdClick(BaiduNativeMaterial.this);
            }

            @Override
            public void onAdUnionClick() {
            }
        });
        // Only an SDK action button receives the ad data; any other button view is left untouched.
        if (actionButton instanceof BDRefinedActButton) {
            ((BDRefinedActButton)actionButton).setAdData(nativeResponse);
        }
        // The caller gets this new FrameLayout, not source. Because source is added to it, source
        // must not already have a parent, or Android's addView throws.
        FrameLayout wrapView = new FrameLayout(source.getContext());
        // The logo views are built from flag's context, so flag must be non-null even though flag
        // itself is not added to the layout.
        LinearLayout linearLayout = new LinearLayout(flag.getContext());
        linearLayout.setGravity(Gravity.NO_GRAVITY);
        ImageView baiduLogo = createLogoView(flag.getContext(), nativeResponse.getBaiduLogoUrl());
        linearLayout.addView(baiduLogo);
        baiduLogoRef = new WeakReference<>(baiduLogo);
        ImageView adLogo = createLogoView(flag.getContext(), nativeResponse.getAdLogoUrl());
        linearLayout.addView(adLogo);
        adLogoRef = new WeakReference<>(adLogo);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.START;
        wrapView.addView(source);
        wrapView.addView(linearLayout, params);
        //处理视频
        videoView = source.findViewWithTag(VIDEO_TAG_KEY);
        if(videoView != null) {
            videoView.setNativeItem(nativeResponse);
            // Playback starts muted with a progress bar; setVideoMute can change the mute state
            // later.
            videoView.setVideoMute(true);
            videoView.setShowProgress(true);
            videoView.render();
        }
        return wrapView;
    }

    private ImageView createLogoView(Context context, String url) {
        // The ImageView is created with the application context, and AQuery, built on the given
        // context, loads the URL into it.
        ImageView imageView = new ImageView(context.getApplicationContext());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        AQuery aQuery = new AQuery(context);
        aQuery.id(imageView).image(url);
        return imageView;
    }

    private static class VideoMedia implements ISSPMedia {
        private XNativeView nativeView;

        VideoMedia(Context context) {
            // The view is tagged at creation, which is how wrapMaterialView later finds it. The
            // video is driven from there, and loadMedia and recycle do nothing.
            nativeView = new XNativeView(context);
            nativeView.setTag(VIDEO_TAG_KEY);
        }

        @Override
        public View getMediaView() {
            return nativeView;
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

    @Override
    public long getDefaultExpireTime() {
        // 1800000 ms, that is 30 minutes.
        return 1800000L;
    }

    @Override
    public int getMaterialType() {
        return 63;
    }
}
