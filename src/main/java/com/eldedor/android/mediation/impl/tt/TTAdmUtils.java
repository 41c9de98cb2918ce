/*
 * Converts ad objects from the ad SDK into tracking `Adm` records. `getAdm` picks one converter
 * per ad kind by runtime type. Each converter first calls `parseAdm`, which builds the parser
 * class supplied by the shared `platformUniform` through reflection and calls its `parse(Object)`.
 * `buildAdmBuilder` then fills a builder from that parsed result. The converter adds a format tag,
 * the conversion and ad types, and, for feed-like ads, sets title, text, images and source again
 * from the ad itself. If no parser is available or parsing fails, the parsed part is null and only
 * the fields read from the ad are filled in.
 */
package com.eldedor.android.mediation.impl.tt;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.eldedor.android.mediation.tracking.Adm;
import com.eldedor.android.mediation.tracking.IAdmUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TTAdmUtils implements IAdmUtils {

    @Override
    public Adm getAdm(Object ad) {
        // Draw-feed is checked before plain feed, so a draw-feed ad that is also a feed ad gets
        // the `draw_feed` format. The first matching branch wins, so this order decides the format
        // tag.
        if (ad instanceof TTDrawFeedAd) {
            return drawFeedToAdm((TTDrawFeedAd) ad);
        }
        if (ad instanceof TTFeedAd) {
            return feedToAdm((TTFeedAd) ad);
        }
        if (ad instanceof TTBannerAd) {
            return bannerToAdm((TTBannerAd) ad);
        }
        if (ad instanceof TTSplashAd) {
            return splashToAdm((TTSplashAd) ad);
        }
        if (ad instanceof TTInteractionAd) {
            return interactionToAdm((TTInteractionAd) ad);
        }
        if (ad instanceof TTNativeAd) {
            return nativeToAdm((TTNativeAd) ad);
        }
        if (ad instanceof TTRewardVideoAd) {
            return rewardVideoToAdm((TTRewardVideoAd) ad);
        }
        if (ad instanceof TTFullScreenVideoAd) {
            return fullScreenVideoToAdm((TTFullScreenVideoAd) ad);
        }
        if (ad instanceof TTNativeExpressAd) {
            return expressToAdm((TTNativeExpressAd) ad);
        }
        // Any other type, and null (`instanceof` is false for null), gives no record.
        return null;
    }

    /**
     * The video cover image is used as the single main image, and the image list supplies the
     * rest.
     */
    private static Adm drawFeedToAdm(TTDrawFeedAd ad) {
        return buildAdmBuilder(parseAdm(ad))
                .format("draw_feed")
                .title(ad.getTitle())
                .description(ad.getDescription())
                .callToAction(ad.getButtonText())
                .source(ad.getSource())
                .icon(imageUrl(ad.getIcon()))
                .image(imageUrl(ad.getVideoCoverImage()))
                .images(imageUrls(ad.getImageList()))
                .convType(getConvType(ad.getInteractionType()))
                .adType(getAdType(ad.getMediaExtraInfo()))
                .build();
    }

    private static Adm feedToAdm(TTFeedAd ad) {
        return buildAdmBuilder(parseAdm(ad))
                .format("feed")
                .title(ad.getTitle())
                .description(ad.getDescription())
                .callToAction(ad.getButtonText())
                .source(ad.getSource())
                .icon(imageUrl(ad.getIcon()))
                .image(imageUrl(ad.getVideoCoverImage()))
                .images(imageUrls(ad.getImageList()))
                .convType(getConvType(ad.getInteractionType()))
                .adType(getAdType(ad.getMediaExtraInfo()))
                .build();
    }

    /**
     * Banner, splash, interaction, video and express ads expose no text or image getters here.
     * Their records carry only the parsed fields plus the conversion and ad types.
     */
    private static Adm bannerToAdm(TTBannerAd ad) {
        return buildAdmBuilder(parseAdm(ad))
                .format("banner")
                .convType(getConvType(ad.getInteractionType()))
                .adType(getAdType(ad.getMediaExtraInfo()))
                .build();
    }

    private static Adm splashToAdm(TTSplashAd ad) {
        return buildAdmBuilder(parseAdm(ad))
                .format("splash")
                .convType(getConvType(ad.getInteractionType()))
                .adType(getAdType(ad.getMediaExtraInfo()))
                .build();
    }

    private static Adm interactionToAdm(TTInteractionAd ad) {
        return buildAdmBuilder(parseAdm(ad))
                .format("interaction")
                .convType(getConvType(ad.getInteractionType()))
                .adType(getAdType(ad.getMediaExtraInfo()))
                .build();
    }

    private static Adm nativeToAdm(TTNativeAd ad) {
        return buildAdmBuilder(parseAdm(ad))
                .format("native")
                .title(ad.getTitle())
                .description(ad.getDescription())
                .callToAction(ad.getButtonText())
                .source(ad.getSource())
                .icon(imageUrl(ad.getIcon()))
                .image(imageUrl(ad.getVideoCoverImage()))
                .images(imageUrls(ad.getImageList()))
                .convType(getConvType(ad.getInteractionType()))
                .adType(getAdType(ad.getMediaExtraInfo()))
                .build();
    }

    private static Adm rewardVideoToAdm(TTRewardVideoAd ad) {
        return buildAdmBuilder(parseAdm(ad))
                .format("rewarded_video")
                .convType(getConvType(ad.getInteractionType()))
                .adType(getAdType(ad.getMediaExtraInfo()))
                .build();
    }

    private static Adm fullScreenVideoToAdm(TTFullScreenVideoAd ad) {
        return buildAdmBuilder(parseAdm(ad))
                .format("fullscreen_video")
                .convType(getConvType(ad.getInteractionType()))
                .adType(getAdType(ad.getMediaExtraInfo()))
                .build();
    }

    private static Adm expressToAdm(TTNativeExpressAd ad) {
        return buildAdmBuilder(parseAdm(ad))
                .format("express")
                .convType(getConvType(ad.getInteractionType()))
                .adType(getAdType(ad.getMediaExtraInfo()))
                .build();
    }

    /**
     * `ext` is attached unchanged whatever its type, but it is only scanned when it is a
     * `JSONArray`. For each field, the first non-null value found in array order is kept. For
     * example, `[{"title":"A"},{"title":"B","app":{"package_name":"p"}}]` gives title "A" and app
     * "p". An element that is not an object throws `JSONException` and is skipped.
     */
    private static Adm.Builder buildAdmBuilder(Object ext) {

        String title = null;
        String desc = null;
        String source = null;
        String pkg = null;
        String deeplink = null;
        String url = null;
        String downloadUrl = null;
        Adm.Builder builder = new Adm.Builder().ext(ext);
        if (ext instanceof JSONArray) {
            JSONArray adm = (JSONArray) ext;
            for (int i = 0; i < adm.length(); i++) {
                try {
                    JSONObject o = adm.getJSONObject(i);

                    if (title == null) {
                        title = optStringPath(o, "title");
                    }
                    if (desc == null) {
                        desc = optStringPath(o, "description");
                    }
                    if (pkg == null) {
                        pkg = optStringPath(o, "app", "package_name");
                    }
                    if (deeplink == null) {
                        deeplink = optStringPath(o, "deep_link", "deeplink_url");
                    }
                    if (url == null) {
                        url = optStringPath(o, "target_url");
                    }
                    if (downloadUrl == null) {
                        downloadUrl = optStringPath(o, "app", "download_url");
                    }
                    if (source == null) {
                        source = optStringPath(o, "source");
                    }
                } catch (JSONException ignore) {

                }
            }
        }
        builder.title(title);
        builder.description(desc);
        builder.app(pkg);
        // Always a three-entry list in the order deeplink, target URL, download URL. Null entries
        // are kept so each position keeps its meaning. It is copied into an `ArrayList` because
        // `Arrays.asList` is fixed-size.
        builder.clickUrl(new ArrayList<>(Arrays.asList(deeplink, url, downloadUrl)));
        builder.source(source);
        return builder;
    }

    private static String imageUrl(TTImage image) {
        return image != null ? image.getImageUrl() : null;
    }

    /**
     * A null list gives null rather than an empty list. A null image gives a null entry, so
     * positions match the source list.
     */
    private static List<String> imageUrls(List<TTImage> list) {
        if (list != null) {
            List<String> ret = new ArrayList<>();
            for (TTImage ttImage : list) {
                ret.add(imageUrl(ttImage));
            }
            return ret;
        }
        return null;
    }

    /**
     * `map` must be non-null, because `map.get` runs outside the try. An Integer `pro_type` of 2
     * gives "living". Any other number, a missing key, or a non-Integer value (whose cast fails
     * and is caught) gives null.
     */
    private static String getAdType(Map<String, Object> map) {
        String ret = null;
        Object proType = map.get("pro_type");
        if (proType != null) {
            try {
                if (((int) proType) == 2) {
                    ret = "living";
                }
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * Maps the SDK interaction type to the conversion type:
     * 2 and 3 give 1, 4 gives 2, anything else gives 0.
     * @param interactionType
     * @return
     */
    private static int getConvType(int interactionType) {
        if (interactionType == 2 || interactionType == 3) {
            return 1;
        }
        if (interactionType == 4) {
            return 2;
        }
        return 0;
    }

    @Nullable
    private static String optStringPath(JSONObject object, String... keys) {
        // Every key but the last is followed as a nested object. For example, ("app",
        // "package_name") reads `o.app.package_name`. A missing or non-object step makes the
        // object null, and the result is then null.
        for (int i = 0; i < keys.length - 1; i++) {
            if (object == null) {
                break;
            }
            object = object.optJSONObject(keys[i]);
        }
        // `optString` with a null fallback returns null when the final key is absent, so the
        // caller's "still null" checks keep looking in later elements.
        return object != null ? object.optString(keys[keys.length -1], null) : null;
    }

    /**
     * A new parser instance is created on every call through its no-argument constructor. `parse`
     * is found with `getDeclaredMethod`, so it must be declared on that class itself. Any
     * Throwable gives null, including a null `platformUniform` before initialization.
     */
    protected static Object parseAdm(Object admSource) {
        try {
            Class c = TTPlatform.platformUniform.getAdmParserClass();
            if (c != null) {
                Object parser = c.getConstructor().newInstance();
                Method m = c.getDeclaredMethod("parse", Object.class);
                return m.invoke(parser, admSource);
            }
        } catch (Throwable e) {
        }
        return null;
    }

}
