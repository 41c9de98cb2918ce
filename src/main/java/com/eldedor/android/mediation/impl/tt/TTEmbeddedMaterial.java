package com.eldedor.android.mediation.impl.tt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.eldedor.android.mediation.api.ISSPMedia;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed, native or draw ad that the host renders. The views given to registerView become the
 * click views when wrapMaterialView registers the material view with the SDK.
 */
class TTEmbeddedMaterial extends EmbeddedMaterialImpl {

    private final TTNativeAd ad;
    private final List<View> clickViews = new ArrayList<>();

    TTEmbeddedMaterial(TTNativeAd ad) {
        this.ad = ad;
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }

    @Override
    public String getDescription() {
        return ad.getDescription();
    }

    @Override
    public String getIconUrl() {
        return url(ad.getIcon());
    }

    @Override
    public String getActionTitle() {
        return ad.getButtonText();
    }

    /** The first image, or null when there is none. */
    @Override
    public String getBannerUrl() {
        List<TTImage> images = ad.getImageList();
        return images == null || images.isEmpty() ? null : url(images.get(0));
    }

    /** Feed and draw ads carry a video, native ads images. */
    @Override
    public int getMediaType() {
        return ad instanceof TTFeedAd ? 1 : 0;
    }

    /** Draw ads are portrait, the others landscape. */
    @Override
    public int getImageOrientation() {
        return ad instanceof TTDrawFeedAd ? 2 : 1;
    }

    /** The SDK's own view of a feed or draw ad when video is allowed; otherwise none. */
    @Override
    public ISSPMedia getMedia(Context context, boolean allowVideo) {
        if (!(ad instanceof TTFeedAd) || !allowVideo) {
            return super.getMedia(context, allowVideo);
        }
        View view = ((TTFeedAd) ad).getAdView();
        return new ISSPMedia() {
            @Override
            public View getMediaView() {
                return view;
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
        };
    }

    @Override
    public boolean isAppType() {
        return ad.getInteractionType() == 4;
    }

    @Override
    public boolean registerView(Context context, View clickableView) {
        if (clickableView != null) {
            clickViews.add(clickableView);
        }
        return true;
    }

    @Override
    public void unRegisterView() {
        clickViews.clear();
    }

    /** materialView must be a ViewGroup: the SDK reports the show once it is on screen. */
    @Override
    public View wrapMaterialView(View materialView, View titleView, View iconView, View mediaView,
                                 View descriptionView, View ctaView) {
        ad.registerViewForInteraction((ViewGroup) materialView, new ArrayList<>(clickViews), new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                onClick();
                TTPlatform.platformUniform.trackAdClick(TTEmbeddedMaterial.this);
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                onSSPShown();
                TTPlatform.platformUniform.trackAdExpose(ad, TTEmbeddedMaterial.this);
            }
        });
        return materialView;
    }

    @Override
    public void destroy() {
    }

    @Override
    public double getEcpm() {
        return TTBaseLoader.price(ad.getMediaExtraInfo());
    }

    @Override
    public Object getRawAd() {
        return ad;
    }

    @Override
    public int getMaterialType() {
        return 48;
    }

    private static String url(TTImage image) {
        return image != null ? image.getImageUrl() : null;
    }
}
