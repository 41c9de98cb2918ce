/*
 * Builds tracking Adm records from the JSON string that a naga ad returns from getRaw.
 * buildAdmFromRaw reads the title, description and click URLs from the adm object. getAdm then
 * adds a format taken from the ad's class, plus source, call to action, icon, image, conversion
 * type and package. Each of these comes from a helper that parses the string again and turns a
 * failure into null or 0. fromRaw serves callers that hold only the raw string.
 */
package com.eldedor.android.mediation.impl.ng;

import com.velrovo.naga.ads.Ad;
import com.velrovo.naga.ads.InterstitialAd;
import com.velrovo.naga.ads.NativeAd;
import com.velrovo.naga.ads.NativeExpressAd;
import com.velrovo.naga.ads.RewardedVideoAd;
import com.velrovo.naga.ads.SplashAd;
import com.eldedor.android.mediation.tracking.Adm;
import com.eldedor.android.mediation.tracking.IAdmUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class NgAdmUtils implements IAdmUtils {
    /**
     * ext always holds the raw string. When adm is missing or the string is not valid JSON,
     * getJSONObject throws and the builder keeps only ext.
     */
    private static Adm.Builder buildAdmFromRaw(String rawData) {
        Adm.Builder builder = new Adm.Builder()
                .ext(rawData);
        try {
            JSONObject admJSON = new JSONObject(rawData).getJSONObject("adm");
            builder.title(admJSON.optString("title", null));
            builder.description(admJSON.optString("desc", null));
            String clickThrough = admJSON.optString("clickthrough", null);
            String ctaUrl = admJSON.optString("cta_url", null);
            JSONObject deeplink = admJSON.optJSONObject("deeplink");
            String deeplinkUri = null;
            if (deeplink != null) {
                deeplinkUri = deeplink.optString("uri", null);
            }
            // The list always holds three entries in this order, and any of them is null when its
            // key is absent.
            builder.clickUrl(new ArrayList<>(Arrays.asList(clickThrough, ctaUrl, deeplinkUri)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return builder;
    }

    private static String getAdType(Ad ad) {
        // The checks run in order and the first matching type wins; any other type gives
        // "unknown".
        if (ad instanceof NativeAd) {
            return "native";
        } else if (ad instanceof RewardedVideoAd) {
            return "rewarded_video";
        } else if (ad instanceof InterstitialAd) {
            return "interstitial";
        } else if (ad instanceof SplashAd) {
            return "splash";
        } else if (ad instanceof NativeExpressAd) {
            return "express";
        } else {
            return "unknown";
        }
    }

    private static String getAppPkgName(String rawData) {
        try {
            JSONObject admJSON = new JSONObject(rawData).optJSONObject("adm");
            // If adm is missing, optJSONObject returns null and the call on it throws
            // NullPointerException, which is caught and gives null. A missing key inside adm gives
            // "" instead.
            return admJSON.optString("app_pkg_name");
        } catch (Exception ignore) {
        }
        return null;
    }


    private static String getCta(String rawData) {
        try {
            JSONObject admJSON = new JSONObject(rawData).optJSONObject("adm");
            return admJSON.optString("cta");
        } catch (Exception ignore) {
        }
        return null;
    }

    private static int getCtaType(String rawData) {
        try {
            JSONObject admJSON = new JSONObject(rawData).optJSONObject("adm");
            int ctaType = admJSON.optInt("cta_type");
            // cta_type 1 gives 2, cta_type 2 gives 1, and any other or missing value gives 0.
            switch (ctaType) {
                case 1:
                    return 2;
                case 2:
                    return 1;
                default:
                    return 0;
            }
        } catch (Exception ignore) {
        }
        return 0;
    }

    private static String getDspId(String rawData) {
        try {
            JSONObject ext = new JSONObject(rawData);
            // dsp_id is read from the top level of the raw JSON, not from inside adm.
            return ext.optString("dsp_id");
        } catch (Exception ignore) {
        }
        return null;
    }

    private static String getIconUrl(String rawData) {
        try {
            JSONObject admJSON = new JSONObject(rawData).optJSONObject("adm");
            // Needs both adm and media_open_data; if either object is missing, the exception is
            // caught and gives null.
            return admJSON.optJSONObject("media_open_data").optString("icon");
        } catch (Exception ignore) {
        }
        return null;
    }

    private static String getImageUrl(String rawData) {
        try {
            JSONObject admJSON = new JSONObject(rawData).optJSONObject("adm");
            return admJSON.optString("image");
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * The Adm that a Naga ad's raw data gives on its own: its texts, icon and app package, read as
     * getAdm reads them.
     */
    public static Adm fromRaw(String rawData) {
        return buildAdmFromRaw(rawData).icon(getIconUrl(rawData)).app(getAppPkgName(rawData)).build();
    }

    @Override
    public Adm getAdm(Object adObject) {
        // Objects that are not an Ad, null included, give null.
        if (adObject instanceof Ad) {
            Ad ngAd = (Ad) adObject;
            String rawData = ngAd.getRaw();
            return buildAdmFromRaw(rawData)
                    .format(getAdType(ngAd))
                    .source(getDspId(rawData))
                    .callToAction(getCta(rawData))
                    .icon(getIconUrl(rawData))
                    .image(getImageUrl(rawData))
                    .convType(getCtaType(rawData))
                    .app(getAppPkgName(rawData))
                    .ext(rawData)
                    .build();
        }

        return null;
    }
}
