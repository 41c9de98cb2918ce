/*
 * Converts com.kwad SDK ad objects into tracking Adm records. getAdm picks a converter by the ad's
 * runtime type. Each converter runs the ad through a parser class loaded by reflection, passes the
 * parsed data to buildAdmBuilder for the shared text fields, then sets a format label and stores
 * the parsed data as ext. Native ads also take their title, description, call to action, icon and
 * images from the ad object itself. A parse failure leaves the shared fields null instead of
 * throwing.
 */
package com.eldedor.android.mediation.impl.ks;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.eldedor.android.mediation.tracking.Adm;
import com.eldedor.android.mediation.tracking.IAdmUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KsAdmUtils implements IAdmUtils {

    /**
     * The full-screen and feed converters follow the same steps and differ only in the format
     * label.
     */
    private static Adm toRewardVideoAdm(KsRewardVideoAd ad) {
        Object rawData = parseWithAdmParser(ad);
        Adm.Builder builder = buildAdmBuilder(rawData);
        builder.format("rewarded_video");
        builder.convType(getConvType(rawData));
        return builder.ext(rawData).build();
    }

    /**
     * Fills title, description, app package, click URL and source from parsed data. Only a
     * JSONArray yields anything; any other value, null included, leaves all five null. Each field
     * comes from the first element whose first adInfo entry has that key under adBaseInfo, so
     * later elements only fill gaps. Example: if element 0 has productName but no corporationName
     * and element 1 has both, title comes from element 0 and source from element 1.
     */
    private static Adm.Builder buildAdmBuilder(Object rawData) {
        Adm.Builder builder = new Adm.Builder().ext(rawData);
        String title = null;
        String desc = null;
        String app = null;
        String clickUrl = null;
        String source = null;
        if (rawData instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) rawData).length(); ++i) {
                try {
                    JSONArray adInfo = ((JSONArray) rawData).getJSONObject(i).optJSONArray("adInfo");
                    if (adInfo != null && adInfo.length() > 0) {
                        JSONObject json = adInfo.getJSONObject(0);
                        if (title == null) {
                            title = getNestedString(json, "adBaseInfo", "productName");
                        }
                        if (desc == null) {
                            desc = getNestedString(json, "adBaseInfo", "adDescription");
                        }
                        if (app == null) {
                            app = getNestedString(json, "adBaseInfo", "appPackageName");
                        }
                        if (clickUrl == null) {
                            clickUrl = getNestedString(json, "adBaseInfo", "appDownloadUrl");
                        }
                        if (source == null) {
                            source = getNestedString(json, "adBaseInfo", "corporationName");
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
        builder.title(title);
        builder.description(desc);
        builder.app(app);
        // The list always holds exactly one entry, which is null when no element gave
        // appDownloadUrl.
        builder.clickUrl(new ArrayList<>(Arrays.asList(clickUrl)));
        builder.source(source);
        return builder;
    }

    /**
     * The type checks run in this order and the first match wins; any other object, null included,
     * yields null.
     */
    @Nullable
    @Override
    public Adm getAdm(Object adObject) {
        if (adObject instanceof KsRewardVideoAd) {
            return toRewardVideoAdm((KsRewardVideoAd) adObject);
        } else if (adObject instanceof KsNativeAd) {
            return toNativeAdm((KsNativeAd) adObject);
        } else if (adObject instanceof KsFeedAd) {
            return toFeedAdm((KsFeedAd) adObject);
        } else if (adObject instanceof KsFullScreenVideoAd) {
            return toFullScreenVideoAdm((KsFullScreenVideoAd) adObject);
        }

        return null;
    }

    private static Adm toFullScreenVideoAdm(KsFullScreenVideoAd adObject) {
        Object rawData = parseWithAdmParser(adObject);
        Adm.Builder builder = buildAdmBuilder(rawData);
        builder.format("fullscreen_video");
        builder.convType(getConvType(rawData));
        return builder.ext(rawData).build();
    }

    static Adm toNativeAdm(KsNativeAd adObject) {
        Object rawData = parseWithAdmParser(adObject);
        Adm.Builder builder = buildAdmBuilder(rawData);
        builder.format("native");
        // These setters run after buildAdmBuilder's, so the values from the ad object are the ones
        // passed last to the builder.
        builder.title(adObject.getAppName());
        builder.description(adObject.getAdDescription());
        builder.callToAction(adObject.getActionDescription());
        builder.icon(adObject.getAppIconUrl());
        // The video cover supplies the single image; imageUrl turns a missing cover into null.
        builder.image(imageUrl(adObject.getVideoCoverImage()));
        builder.images(imageUrls(adObject.getImageList()));
        builder.convType(getConvType(adObject.getInteractionType()));
        builder.convType(getConvType(rawData));
        return builder.ext(rawData).build();
    }

    private static Adm toFeedAdm(KsFeedAd adObject) {
        Object rawData = parseWithAdmParser(adObject);
        Adm.Builder builder = buildAdmBuilder(rawData);
        builder.format("native_template");
        builder.convType(getConvType(rawData));
        return builder.ext(rawData).build();
    }

    private static String imageUrl(KsImage image) {
        if (image != null) {
            return image.getImageUrl();
        }
        return null;
    }

    /**
     * A null list gives null. A null entry gives a null URL, so the output keeps the input's size
     * and order.
     */
    private static List<String> imageUrls(List<KsImage> images) {
        if (images != null) {
            List<String> list = new ArrayList<>();
            for (KsImage image : images) {
                list.add(imageUrl(image));
            }
            return list;
        }
        return null;
    }

    /**
     * Gets the parser class from the platform singleton, creates it through its public no-argument
     * constructor and calls parse(Object) reflectively. parse must be declared on that class
     * itself, because getDeclaredMethod does not search superclasses. A missing class gives null,
     * and so does any Throwable from lookup, construction or the call, so callers must handle
     * null.
     */
    protected static Object parseWithAdmParser(Object adObject) {
        try {
            Class<?> cls = KSPlatform.sPlatformUniform.getAdmParserClass();
            if (cls != null) {
                Object parserObj = cls.getConstructor().newInstance();
                Method method = cls.getDeclaredMethod("parse", Object.class);
                return method.invoke(parserObj, adObject);
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Walks every key except the last as a chain of nested objects, then reads the last key as a
     * string. A missing link stops the walk and gives null. A missing final key also gives null,
     * because optString is given null as its fallback. Example: the keys adBaseInfo and
     * productName read json.adBaseInfo.productName.
     */
    @Nullable
    private static String getNestedString(JSONObject json, String... keys) {
        JSONObject currentObj = json;
        for (int i = 0; i < keys.length - 1; ++i) {
            if (currentObj != null) {
                currentObj = currentObj.optJSONObject(keys[i]);
            } else {
                break;
            }
        }
        if (currentObj != null) {
            return currentObj.optString(keys[keys.length - 1], null);
        }
        return null;
    }

    /**
     * Returns 0 for any input, so every Adm built here gets conversion type 0 whatever the parsed
     * data holds.
     */
    private static int getConvType(Object materialRawData) {
        return 0;
    }
}
