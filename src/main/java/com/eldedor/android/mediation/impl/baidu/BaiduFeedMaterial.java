/*
 * Turns one SDK native feed response into an embedded material that the host lays out with its own
 * views. Construction fixes the action title and media type from the response. registerView
 * collects clickable views, and wrapMaterialView later hands them to the SDK. It also wraps the
 * host container in a FrameLayout with the SDK logo row at the bottom-start corner and starts any
 * portrait video it finds by tag. getMedia creates that video view with VIDEO_TAG, which is how
 * wrapMaterialView finds it again inside the container. destroy detaches the logos, stops the
 * video and clears nativeResponse, after which most getters return null, false, 0 or -1.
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

import com.androidquery.AQuery;
import com.baidu.mobads.sdk.api.BDRefinedActButton;
import com.baidu.mobads.sdk.api.FeedPortraitVideoView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.eldedor.android.mediation.api.ISSPMedia;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
class BaiduFeedMaterial extends EmbeddedMaterialImpl {
    /**
     * Links the view created in getMedia to the lookup in wrapMaterialView, so both must use this
     * same value.
     */
    private static final String VIDEO_TAG = "baidu_portrait_video_tag";

    private NativeResponse nativeResponse;
    private final String actionTitle;
    /**
     * Filled by registerView and handed to the SDK in wrapMaterialView, so views are registered
     * before wrapping.
     */
    private ArrayList<View> clickableViews = new ArrayList<>();
    /**
     * Fixed at construction, so getMediaType still answers after destroy.
     */
    private final int mediaType;

    /**
     * The logos are held weakly, so this material does not keep them alive, while destroy can
     * still detach them if they exist.
     */
    private WeakReference<ImageView> baiduLogoRef;
    private WeakReference<ImageView> adLogoRef;
    /**
     * Set only when wrapMaterialView finds the tagged video inside the container; while it is null
     * the pause, resume and mute calls do nothing.
     */
    private FeedPortraitVideoView videoView;

    BaiduFeedMaterial(Context context, NativeResponse nativeResponse) {
        this.nativeResponse = nativeResponse;
        // 2: 下载类广告
        if (this.nativeResponse.getAdActionType() == 2) {
            // Every action type other than 2 gets the open title.
            actionTitle = context.getString(R.string.install);
        } else {
            actionTitle = context.getString(R.string.open_connection);
        }

        // 1: 视频, 0: 图片
        if (this.nativeResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
            mediaType = 1;
        } else {
            mediaType = 0;
        }
    }

    @Override
    public void biddingLoss(double lossEcpm, String reason) {
        if (nativeResponse != null) {
            // The loss reason is turned into an SDK price code by BDPlatform.getPriceCode.
            nativeResponse.biddingFail(BDPlatform.getPriceCode(reason));
        }
    }

    @Override
    public void biddingWin(double winEcpm) {
        // The price goes to the SDK times 100, so 0.8 is sent as "80.0"; zero or negative prices,
        // and calls after destroy, send nothing.
        if (winEcpm > 0 && nativeResponse != null) {
            nativeResponse.biddingSuccess(String.valueOf(winEcpm * 100));
        }
    }

    @Override
    public void destroy() {
        // Each weak reference may already be cleared, and each logo may have no parent, so both
        // cases are checked before removing.
        if(baiduLogoRef != null) {
            ImageView baiduLogo = baiduLogoRef.get();
            if(baiduLogo != null && baiduLogo.getParent() instanceof ViewGroup) {
                ((ViewGroup)baiduLogo.getParent()).removeView(baiduLogo);
            }
        }
        if(adLogoRef != null) {
            ImageView adLogo = adLogoRef.get();
            if(adLogo != null && adLogo.getParent() instanceof ViewGroup) {
                ((ViewGroup)adLogo.getParent()).removeView(adLogo);
            }
        }
        if(videoView != null) {
            videoView.stop();
            videoView = null;
        }
        // From here on, getters report empty values and wrapMaterialView returns the container
        // unwrapped.
        nativeResponse = null;
    }

    @Override
    public String getActionTitle() {
        if (nativeResponse == null)
            return null;

        return actionTitle;
    }

    @Override
    public String getBannerUrl() {
        if (nativeResponse == null)
            return null;

        String bannerUrl = this.nativeResponse.getImageUrl();

        // ImageUrl 可能为空, 此时取 MultiPicUrls 中一个与 IconUrl 不相同的.
        if (bannerUrl == null || "".equals(bannerUrl)) {
            List<String> multiPicUrls = this.nativeResponse.getMultiPicUrls();
            if (multiPicUrls != null && multiPicUrls.size() > 0) {
                bannerUrl = multiPicUrls.get(0);
                String iconUrl = this.nativeResponse.getIconUrl();
                // The first picture that is not the icon wins, so [a, b] with icon a gives b; when
                // every picture equals the icon, the first one is kept.
                for (String url : multiPicUrls) {
                    if (!url.equals(iconUrl)) {
                        bannerUrl = url;
                        break;
                    }
                }
            }
        }
        return bannerUrl;
    }

    @Override
    public String getBrand() {
        return nativeResponse != null ? nativeResponse.getBrandName() : null;
    }

    @Override
    public String getDescription() {
        if (nativeResponse == null)
            return null;

        return nativeResponse.getDesc();
    }

    @Override
    public double getEcpm() {
        if (nativeResponse != null) {
            String ecpm = nativeResponse.getECPMLevel();
            // As in the other materials, "150" gives 1.5, and a missing, empty or unparsable level
            // gives -1.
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
        }
        return -1;
    }

    @Override
    public String getEcpmLevel() {
        if (nativeResponse != null) {
            String ecpm = nativeResponse.getECPMLevel();
            if (!TextUtils.isEmpty(ecpm))
                return ecpm;
        }
        return "";
    }

    @Override
    public String getIconUrl() {
        if (nativeResponse == null)
            return null;

        return nativeResponse.getIconUrl();
    }

    @Override
    public int getImageOrientation() {
        if (nativeResponse == null)
            return 0;

        // 2: 竖版, 1: 横版
        if (this.nativeResponse.getMainPicWidth() < this.nativeResponse.getMainPicHeight())
            return 2;

        // Equal sides count as landscape, so 600×600 gives 1 while 720×1280 gives 2; after destroy
        // the result is 0.
        return 1;
    }

    @Override
    public ISSPMedia getMedia(Context context, boolean autoplay) {
        // A media view is returned only for video ads with autoplay requested; every other case
        // returns null.
        if(nativeResponse != null && nativeResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO
                && autoplay) {
            return new PortraitVideoMedia(context);
        }
        return null;
    }

    @Override
    public int getMediaType() {
        return mediaType;
    }

    @Override
    public int getMaterialType() {
        return 109;
    }

    @Override
    public Object getRawAd() {
        return nativeResponse;
    }

    @Override
    public String getTitle() {
        if (nativeResponse == null) {
            return null;
        }
        return nativeResponse.getTitle();
    }

    @Override
    public boolean isAppType() {
        if (nativeResponse == null) {
            return false;
        }
        return nativeResponse.isNeedDownloadApp();
    }

    @Override
    public long getDefaultExpireTime() {
        return 1800000l;
    }

    @Override
    public void pauseVideo() {
        if(videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public boolean registerView(Context context, View view) {
        // There is no duplicate check, so a view registered twice appears twice in the list.
        clickableViews.add(view);
        return true;
    }

    @Override
    public void resumeVideo() {
        if(videoView != null) {
            videoView.resume();
        }
    }

    @Override
    public void setVideoMute(boolean muted) {
        if(videoView != null) {
            videoView.setVideoMute(muted);
        }
    }

    @Override
    public boolean supportVideoMute() {
        return videoView != null;
    }

    @Override
    public void unRegisterView() {
        clickableViews.clear();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View wrapMaterialView(View oriContainer, View oriVideoContainer, View oriTitle, View oriAdLogo, View oriDesc, View oriActButton) {
        // A destroyed material returns the container as it is, with no SDK registration and no
        // logos.
        if(nativeResponse == null) {
            return oriContainer;
        }
        // The material is registered so the click callback below can report it through
        // MaterialRegistry.clicked.
        MaterialRegistry.register(this);
        // The container and the collected views go to the SDK, with an empty second list. Clicks
        // are reported to the registry, the base class and platform tracking, in that order;
        // exposures go to onSSPShown and then to tracking.
        nativeResponse.registerViewForInteraction(oriContainer, clickableViews, new ArrayList(), new NativeResponse.AdInteractionListener() {
            @Override
            public void onAdClick() {
                MaterialRegistry.clicked(BaiduFeedMaterial.this);
                onClick();
                BDPlatform.platformUniform.trackAdClick(BaiduFeedMaterial.this);
            }

            @Override
            public void onADExposed() {
                onSSPShown();
                BDPlatform.platformUniform.trackAdExpose(nativeResponse, BaiduFeedMaterial.this);
            }

            @Override
            public void onADExposureFailed(int reason) {

            }

            @Override
            public void onADStatusChanged() {

            }

            @Override
            public void onAdUnionClick() {

            }
        });
        // Only an SDK action button is given the ad data; any other kind of button is left as it
        // is.
        if(oriActButton instanceof BDRefinedActButton) {
            BDRefinedActButton baiduActButton = (BDRefinedActButton)oriActButton;
            baiduActButton.setAdData(nativeResponse);
        }
        // oriAdLogo must not be null, because its context is used to build the logo row.
        FrameLayout v = new FrameLayout(oriContainer.getContext());
        LinearLayout ll = new LinearLayout(oriAdLogo.getContext());
        ll.setGravity(Gravity.NO_GRAVITY);
        ImageView baiduLogo = createLogoView(oriAdLogo.getContext(), nativeResponse.getBaiduLogoUrl());
        ll.addView(baiduLogo);
        // The SDK's own logo goes first in the row and the ad logo second; each is kept weakly for
        // destroy.
        baiduLogoRef = new WeakReference<>(baiduLogo);
        ImageView adLogo = createLogoView(oriAdLogo.getContext(), nativeResponse.getAdLogoUrl());
        ll.addView(adLogo);
        adLogoRef = new WeakReference<>(adLogo);

        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The logo row sits at the bottom-start corner over the container.
        lps.gravity = Gravity.BOTTOM|Gravity.START;
        // The container is added first, so the logo row added after it is drawn on top.
        v.addView(oriContainer);
        v.addView(ll, lps);
        // The search covers the container's subtree, so the video is found only if the host placed
        // getMedia's view inside it.
        videoView = oriContainer.findViewWithTag(VIDEO_TAG);
        if(videoView != null) {
            videoView.setAdData((XAdNativeResponse)nativeResponse);
            // Playback starts muted with progress shown; setVideoMute can change the mute state
            // later.
            videoView.setVideoMute(true);
            videoView.setShowProgress(true);
            videoView.play();
        }
        return v;
    }

    /**
     * The ImageView is built on the application context, and the image is loaded from url through
     * AQuery bound to the given context.
     */
    private ImageView createLogoView(Context context, String url) {
        ImageView v = new ImageView(context.getApplicationContext());
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AQuery aq = new AQuery(context);
        aq.id(v).image(url);
        return v;
    }

    /**
     * Supplies the portrait video view, tagged with VIDEO_TAG and clickable; it does not support
     * cutting, and its load and recycle steps do nothing.
     */
    private static class PortraitVideoMedia implements ISSPMedia {
        private final FeedPortraitVideoView videoView;

        PortraitVideoMedia(Context context) {
            this.videoView = new FeedPortraitVideoView(context);
            this.videoView.setCanClickVideo(true);
            this.videoView.setTag(VIDEO_TAG);
        }

        @Override
        public boolean supportCut() {
            return false;
        }

        @Override
        public View getMediaView() {
            return videoView;
        }

        @Override
        public void loadMedia() {

        }

        @Override
        public void recycle() {

        }
    }

}
