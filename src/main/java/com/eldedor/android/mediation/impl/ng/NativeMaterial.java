/*
 * Adapts a naga NativeAd to the embedded-material interface. The getters read the ad's texts,
 * images, price and open data. The view methods report exposure and clicks to the ad and to the
 * tracking layer. Exposure through registerView or wrapMaterialView is reported once, guarded by
 * the shared exposed flag. getMedia returns either a video wrapper or a gallery of several images.
 * The video wrapper records its MediaView in a weak reference, which the pause, resume and mute
 * methods act on. Compliance details are read from the ad's open-data map.
 */
package com.eldedor.android.mediation.impl.ng;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.velrovo.naga.ads.Media;
import com.velrovo.naga.ads.MediaView;
import com.velrovo.naga.ads.NativeAd;
import com.eldedor.android.mediation.api.ComplianceInfo;
import com.eldedor.android.mediation.api.ISSPMedia;
import com.eldedor.android.mediation.api.IZGApi;
import com.eldedor.android.mediation.api.Repository;
import com.eldedor.android.mediation.compat.glide.GlideCompat;
import com.eldedor.android.mediation.compat.glide.RequestManagerCompat;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.tracking.Adm;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeMaterial extends EmbeddedMaterialImpl {

    private NativeAd nativeAd;
    /**
     * Shared by registerView and wrapMaterialView so exposure is reported once across both.
     * onFilledForCallToAction and onImpressionForCallToAction neither read nor set it.
     */
    private boolean exposed = false;
    /**
     * A weak reference does not keep the view alive. NativeVideoMedia.getMediaView sets it, and it
     * is null until then.
     */
    private WeakReference<MediaView> mediaViewRef;

    NativeMaterial(NativeAd ad) {
        this.nativeAd = ad;
        // Download events of this ad go to an NgDownloadListener tied to this material.
        this.nativeAd.setAppDownloadListener(new NgDownloadListener(this, ad));
    }

    @Override
    public boolean callToAction(View view) {
        // Returns true in every case, after passing the click to the ad.
        nativeAd.onClicked(view);
        return true;
    }

    @Override
    public String getActionTitle() {
        return nativeAd.getCallToAction();
    }

    @Override
    public String getBannerUrl() {
        // Falls back to the first entry of the image list when the main image is empty or null.
        // Example: image "" and images [a, b] gives a. If both are absent, the empty or null main
        // value is returned as is.
        String image = nativeAd.getImage();
        if (TextUtils.isEmpty(image)) {
            List<String> images = nativeAd.getImages();
            if (images != null && !images.isEmpty()) {
                image = images.get(0);
            }
        }
        return image;
    }

    @Override
    @Nullable
    public ComplianceInfo getComplianceInfo() {
        // Returns null when the ad has no open data. Otherwise the returned object reads the map
        // again on each getter call.
        final Map<String, Object> openData = getOpenData();
        if (openData != null && !openData.isEmpty()) {
            return new ComplianceInfo() {
                @Override
                public String getAppName() {
                    // A missing key gives "". A value that is not a String fails the cast and also
                    // gives "".
                    if (openData.containsKey("app_pkg_label")) {
                        try {
                            return (String) openData.get("app_pkg_label");
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    }
                    return "";
                }

                @Override
                public String getAppVersion() {
                    if (openData.containsKey("app_version")) {
                        try {
                            return (String) openData.get("app_version");
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    }
                    return "";
                }

                @Override
                public String getDeveloperName() {
                    if (openData.containsKey("app_developer")) {
                        try {
                            return (String) openData.get("app_developer");
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    }
                    return "";
                }

                @Override
                public PermissionsInfo getPermissionsInfo() {
                    if (!openData.containsKey("permission_list")) {
                        // Without a permission list the result is an empty map, not null.
                        return PermissionsInfo.createMapType(Collections.emptyMap());
                    }

                    // Maps title to desc. An entry with only a title maps it to "". One with only
                    // a desc uses the desc as the key. Entries with neither are dropped, and
                    // duplicate keys keep the last value. A JSONException or a value of another
                    // type keeps the entries read so far.
                    final Map<String, String> permissions = new HashMap<>();
                    try {
                        String rawData = (String) openData.get("permission_list");
                        JSONArray data = new JSONArray(rawData);
                        for (int i = 0; i < data.length(); ++i) {
                            JSONObject permissionData = (JSONObject) data.get(i);
                            final String title = permissionData.optString("title");
                            final String desc = permissionData.optString("desc");
                            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
                                permissions.put(title, desc);
                            } else if (!TextUtils.isEmpty(title)) {
                                permissions.put(title, "");
                            } else if (!TextUtils.isEmpty(desc)) {
                                permissions.put(desc, "");
                            }
                        }
                    } catch (JSONException | ClassCastException e) {
                        e.printStackTrace();
                    }

                    return PermissionsInfo.createMapType(permissions);
                }

                @Override
                public String getPrivacyUrl() {
                    if (openData.containsKey("privacy_policy")) {
                        try {
                            return (String) openData.get("privacy_policy");
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    }
                    return "";
                }
            };
        }
        return null;
    }

    @Override
    public String getDescription() {
        return nativeAd.getDescription();
    }

    @Override
    public double getEcpm() {
        return nativeAd.getPrice();
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getIcon();
    }

    @Override
    public int getImageOrientation() {
        // An ad taller than it is wide gives 2; equal or wider gives 1. Example: 720 by 1280 gives
        // 2, and 1280 by 720 gives 1.
        return nativeAd.getWidth() < nativeAd.getHeight() ? 2 : 1;
    }

    @Override
    public String getLineItemId() {
        return nativeAd.getItemId();
    }

    @Override
    @Nullable
    public ISSPMedia getMedia(Context context, boolean allowVideo) {
        // Video is used only when the caller allows it. Otherwise a gallery needs at
        // least two images, so a single image yields null.
        Media media = nativeAd.getMedia();
        List<String> imageUrls = nativeAd.getImages();
        if (media != null && allowVideo) {
            return new NativeVideoMedia(context, media);
        } else if (imageUrls != null && imageUrls.size() > 1) {
            return new NativeImageMedia(imageUrls);
        } else {
            return null;
        }
    }

    @Override
    public int getMediaType() {
        // Gives 1 whenever the ad carries a Media object, even when getMedia would return a
        // gallery or null because video is not allowed.
        return nativeAd.getMedia() != null ? 1 : 0;
    }

    @Nullable
    @Override
    public Map<String, Object> getOpenData() {
        return nativeAd.getOpenData();
    }

    @Nullable
    @Override
    public String getPkgName() {
        // Parses the whole raw ad string on each call just to read the package name.
        Adm adm = new NgAdmUtils().getAdm(nativeAd);
        if (adm != null) {
            return adm.getApp();
        }
        return null;
    }

    @Override
    public Object getRawAd() {
        return nativeAd;
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public boolean isAppType() {
        // isAppType and isInteractionMaterial test for interaction types 1 and 2; any other value
        // makes both false.
        return nativeAd.getInteractionType() == 1;
    }

    @Override
    public boolean isInteractionMaterial() {
        return nativeAd.getInteractionType() == 2;
    }

    @Override
    public void onClick() {
        super.onClick();
        // Only ads of interaction type 1 are reported to the ZGApi, and they send the raw ad
        // string and request id instead of a built Adm.
        if (nativeAd.getInteractionType() == 1) {
            IZGApi api = Repository.getZGApi();
            if (api != null) {
                api.trackAppAd(getMaterialSpace(), getConfigId(), getSSPId(), getPlacement(), getOuterGroupIndex(),
                        getInnerGroupIndex(), null, null, nativeAd.getRaw(), nativeAd.getRequestId(), true, getUpdatedEcpm());
            }
        }
    }

    @Override
    public void onFilledForCallToAction() {
        // Reports exposure with a new View on the app context, not a view on screen. onSSPShown is
        // not called, and the exposed flag is left unchanged.
        nativeAd.onExposed(new View(NGPlatform.appContext));
    }

    @Override
    public void onImpressionForCallToAction(View view) {
        // Not guarded by exposed, so each call reports exposure again.
        onSSPShown();
        nativeAd.onExposed(view);
    }

    @Override
    public void pauseVideo() {
        // Pause, resume and mute do nothing until NativeVideoMedia.getMediaView has run, or after
        // its view has been garbage collected.
        if (mediaViewRef != null) {
            MediaView mediaView = mediaViewRef.get();
            if (mediaView != null) {
                mediaView.pause();
            }
        }
    }

    @Override
    public boolean registerView(final Context context, final View targetView) {
        if (!exposed) {
            onSSPShown();
            nativeAd.onExposed(targetView);
            exposed = true;
        }
        // Replaces any click listener already on the view. Each click notifies the base class, the
        // ad and the tracking layer, in that order.
        targetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeMaterial.this.onClick();
                nativeAd.onClicked(targetView);
                NGPlatform.mediationApi.trackAdClick(NativeMaterial.this);
            }
        });
        return true;
    }

    @Override
    public void resumeVideo() {
        if (mediaViewRef != null) {
            MediaView mediaView = mediaViewRef.get();
            if (mediaView != null) {
                mediaView.start();
            }
        }
    }

    @Override
    public void setSSPExtras(Map<String, Object> extras) {
        NGPlatform.applySSPExtras(nativeAd, extras, getMaterialSpace(), getSearchId());
    }

    @Override
    public void setVideoMute(boolean mute) {
        if (mediaViewRef != null) {
            MediaView mediaView = mediaViewRef.get();
            if (mediaView != null) {
                mediaView.setMute(mute);
            }
        }
    }

    @Override
    public boolean supportVideoMute() {
        return getMediaType() == 1;
    }

    @Override
    public View wrapMaterialView(final View nativeAdView, final View titleView, final View iconView, final View mediaView,
                                 final View descriptionView, final View ctaView) {
        if (!exposed) {
            onSSPShown();
            nativeAd.onExposed(nativeAdView);
            // Unlike registerView, this path also sends the platform's exposure tracking.
            NGPlatform.mediationApi.trackAdExpose(nativeAd, this);
            exposed = true;
        }
        return super.wrapMaterialView(nativeAdView, titleView, iconView, mediaView,
                descriptionView, ctaView);
    }

    @Override
    public void unRegisterView() {
        // do nothing
    }

    @Override
    public void destroy() {
        // do nothing
    }

    @Override
    public int getMaterialType() {
        return 69;
    }

    /**
     * getMediaView must run before loadMedia, because loadMedia does nothing without a view.
     */
    private class NativeVideoMedia implements ISSPMedia {
        private MediaView mediaView;
        private Media media;
        private Context context;

        NativeVideoMedia(Context context, Media media) {
            this.context = context;
            this.media = media;
        }

        @Override
        public View getMediaView() {
            // Each call builds a new MediaView and repoints mediaViewRef, so the video controls
            // act on the latest view.
            this.mediaView = new MediaView(context);
            NativeMaterial.this.mediaViewRef = new WeakReference<>(mediaView);
            return mediaView;
        }

        @Override
        public void loadMedia() {
            if (mediaView != null) {
                mediaView.setMedia(media);
            }
        }

        @Override
        public void recycle() {
        }

        @Override
        public boolean supportCut() {
            return false;
        }
    }

    /**
     * Shows at most three images side by side in equal shares of the row.
     */
    private class NativeImageMedia implements ISSPMedia {
        private List<String> imageUrls;
        private List<ImageView> imageViews = new ArrayList<>();
        private List<RequestManagerCompat> requestManagers = new ArrayList<>();
        private LinearLayout container;

        NativeImageMedia(List<String> urls) {
            this.imageUrls = urls;
        }

        @Override
        public View getMediaView() {
            // The container is built once; later calls return the same one.
            if (container == null) {
                Context context = NGPlatform.appContext;
                container = new LinearLayout(context);
                container.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = 0; i < Math.min(imageUrls.size(), 3); i++) {
                    ImageView imageView = new ImageView(context);
                    // Zero width with weight 1 splits the row equally. Example: three images in a
                    // 600-pixel row get 200 pixels each.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            0, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.weight = 1;
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageViews.add(imageView);
                    container.addView(imageView);
                }
            }
            return container;
        }

        @Override
        public void loadMedia() {
            // Reads imageViews by index, so getMediaView must run first. Otherwise the list is
            // shorter than the URLs and get throws IndexOutOfBoundsException.
            for (int i = 0; i < Math.min(imageUrls.size(), 3); i++) {
                String url = imageUrls.get(i);
                ImageView imageView = imageViews.get(i);
                RequestManagerCompat requestManagerCompat = GlideCompat.with(NGPlatform.appContext);
                // When GlideCompat returns no request manager, that image is left unloaded.
                if (requestManagerCompat != null) {
                    requestManagers.add(requestManagerCompat);
                    requestManagerCompat.loadImage(imageView, url);
                }
            }
        }

        @Override
        public void recycle() {
            if (container != null) {
                container.removeAllViews();
            }
            imageViews.clear();
            // Each image has its own request manager, and every one collected by loadMedia is
            // destroyed here.
            for (RequestManagerCompat requestManagerCompat : requestManagers) {
                requestManagerCompat.onDestroy();
            }
        }

        @Override
        public boolean supportCut() {
            return true;
        }
    }
}
