/*
 * Turns a loaded Tencent ad object into an Adm tracking record. getAdm picks one builder per ad
 * kind by runtime type. Each builder sends the ad through parseAdmObject, which calls a parser
 * class supplied by TCPlatform.platformUniform through reflection. buildAdmBuilder then takes
 * title, description, package, click URLs and brand from the parsed result when it is a JSONArray,
 * and each builder adds a format string, a conversion type and the raw parsed object as ext. If
 * platformUniform is unset, parsing fails silently and the Adm has no parsed fields.
 */
package com.eldedor.android.mediation.impl.tc;

import androidx.annotation.Nullable;

import com.eldedor.android.mediation.tracking.Adm;
import com.eldedor.android.mediation.tracking.IAdmUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TCAdmUtils implements IAdmUtils {
    @Nullable
    public Adm getAdm(Object data) {
        // The checks run in order and the first matching type wins; any other object, including
        // null, yields null instead of an Adm.
        if (data instanceof NativeUnifiedADData) {
            return buildNativeAdm((NativeUnifiedADData) data);
        } else if (data instanceof RewardVideoAD) {
            return buildRewardVideoAdm((RewardVideoAD) data);
        } else if (data instanceof SplashAD) {
            return buildSplashAdm((SplashAD) data);
        } else if (data instanceof UnifiedInterstitialAD) {
            return buildInterstitialAdm((UnifiedInterstitialAD) data);
        } else if (data instanceof NativeExpressADView) {
            return buildNativeTemplateAdm((NativeExpressADView) data);
        }
        return null;
    }

    private static Adm buildRewardVideoAdm(RewardVideoAD data) {
        Object admObject = parseAdmObject(data); // 广告原始结构
        return buildAdmBuilder(admObject)
                .format("rewarded_video") // 激励视频
                .convType(getConvType(admObject))
                .ext(admObject)
                .build();
    }

    /**
     * Gives 0 for every input; only the native builder works out its own conversion type.
     */
    private static int getConvType(Object admObject) {
        return 0;
    }

    private static Adm buildSplashAdm(SplashAD data) {
        Object admObject = parseAdmObject(data); // 广告原始结构
        return buildAdmBuilder(admObject)
                .format("splash") // 开屏
                .convType(getConvType(admObject))
                .ext(admObject)
                .build();
    }

    private static Adm buildInterstitialAdm(UnifiedInterstitialAD data) {
        Object admObject = parseAdmObject(data); // 广告原始结构
        return buildAdmBuilder(admObject)
                .format("fullscreen_video") // 插屏广告
                .convType(getConvType(admObject))
                .ext(admObject)
                .build();
    }

    private Adm buildNativeTemplateAdm(NativeExpressADView data) {
        Object admObject = parseAdmObject(data); // 广告原始结构
        return buildAdmBuilder(admObject)
                .format("native_template") // 模板类广告
                .convType(getConvType(admObject))
                .ext(admObject)
                .build();
    }


    /**
     * Also called directly from TencentEmbeddedUnifiedMaterialImpl's click handler. Title,
     * description, icon and images come from the ad's own getters and are set after
     * buildAdmBuilder's parsed values; convType is 2 for app ads and 0 otherwise.
     */
    Adm buildNativeAdm(NativeUnifiedADData data) {
        Object admObject = parseAdmObject(data); // 广告原始结构
        return buildAdmBuilder(admObject)
                .format("native") // native 类广告
                .title(data.getTitle())
                .description(data.getDesc())
                .icon(data.getIconUrl())
                .image(data.getImgUrl())
                .images(data.getImgList())
                .convType(data.isAppAd() ? 2 : 0)
                .ext(admObject)
                .build();
    }

    /**
     * Makes a new parser on each call through its public no-argument constructor and invokes its
     * declared parse(Object). A null parser class gives null, and so does any failure, such as a
     * null platformUniform, a missing method or an exception inside parse.
     */
    protected static Object parseAdmObject(Object data) {
        try {
            Class<?> clazz = TCPlatform.platformUniform.getAdmParserClass();
            if (clazz != null) {
                Object parser = clazz.getConstructor().newInstance();
                Method method = clazz.getDeclaredMethod("parse", Object.class);
                return method.invoke(parser, data);
            }
        } catch (Throwable e) {

        }
        return null;
    }

    @Nullable
    private static String optNestedString(JSONObject json, String... keys) {
        for (int i = 0; i < keys.length - 1 && json != null; i++) {
            json = json.optJSONObject(keys[i]);
        }
        if (json != null) {
            return json.optString(keys[keys.length - 1], null);
        }
        return null;
    }

    private static Adm.Builder buildAdmBuilder(Object admObject) {
        Adm.Builder builder = new Adm.Builder().ext(admObject);
        String brandName = null;
        String description = null;
        String pkgName = null;
        String callUrl = null;
        String deepLink = null;
        String landingPage = null;
        String title = null;
        // Only a JSONArray is read; any other parsed shape, including null, leaves every field
        // null. Entries are scanned in order and each field keeps the first non-null value found,
        // so earlier entries win.
        if (admObject instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) admObject).length(); i++) {
                try {
                    // getJSONObject throws for an entry that is not an object; that entry is
                    // skipped and the scan goes on.
                    JSONObject adm = ((JSONArray) admObject).getJSONObject(i);
                    if (title == null) title = optNestedString(adm, "txt");
                    if (description == null) description = optNestedString(adm, "desc");
                    if (pkgName == null) pkgName = optNestedString(adm, "ext", "packagename");
                    // Within one entry, packagename is tried before pkg_name.
                    if (pkgName == null) pkgName = optNestedString(adm, "ext", "pkg_name");
                    if (callUrl == null) callUrl = optNestedString(adm, "landing_page");
                    if (deepLink == null) deepLink = optNestedString(adm, "customized_invoke_url");
                    if (landingPage == null) landingPage = optNestedString(adm, "rl");
                    if (brandName == null) brandName = optNestedString(adm, "corporation_name");
                } catch (JSONException e) {
                }
            }
        }
        builder.title(title);
        builder.description(description);
        builder.app(pkgName);
        // The click list always has three slots in this fixed order: landing_page,
        // customized_invoke_url, then rl. A slot stays null when its key was never found.
        builder.clickUrl(new ArrayList<>(Arrays.asList(callUrl, deepLink, landingPage)));
        builder.source(brandName);
        return builder;
    }
}
