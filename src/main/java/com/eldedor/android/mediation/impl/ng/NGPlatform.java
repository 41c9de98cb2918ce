/*
 * Offers naga to the engine as one embedded format, "naga_native", whose loaders are NgNativeLoad;
 * every other format list is null. checkInitConfig guards the setup, initialize fills the two
 * static fields that the package's materials and loaders read, and applySSPExtras is the shared
 * step that passes host extras to an ad.
 */
package com.eldedor.android.mediation.impl.ng;

import android.content.Context;
import android.text.TextUtils;

import com.eldedor.android.mediation.api.IInstallToastHelper;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.BaseMaterialLoaderType;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.IPlatformUniform;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.tracking.IAdmUtils;
import com.velrovo.naga.ads.NativeAd;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Naga adapter. The SDK needs no init call; initialize keeps the application context and the
 * uniform for the materials in this package.
 */
public class NGPlatform implements IPlatform {
    /**
     * Static and null until initialize runs; a later initialize call replaces both fields for
     * every user in the package.
     */
    static Context appContext;
    static IPlatformUniform mediationApi;

    /**
     * Kind 1 marks an embedded format. Inside this anonymous class, `this` is the loader type, not
     * the platform, so that is what each NgNativeLoad receives.
     */
    private final IMaterialLoaderType nativeType = new BaseMaterialLoaderType(this, "naga_native", 1) {
        @Override
        public LoadImpl createLoadImpl(int mediationSpace, String placement, StripSize size) {
            return new NgNativeLoad(mediationSpace, placement, this);
        }
    };

    /**
     * Hands the host's extras to the ad, with the space and the search id the material went out
     * with; the caller's map is not changed.
     */
    static void applySSPExtras(NativeAd nativeAd, Map<String, Object> extras, int materialSpace, String searchId) {
        // A null extras map still yields a map holding the two keys below. For example, host
        // extras {"a":1} with space 5 give {"a":1, "mediation_space":5, "search_id":id}. A host
        // key named "mediation_space" or "search_id" is overwritten by these values.
        Map<String, Object> all = extras == null ? new HashMap<String, Object>() : new HashMap<>(extras);
        all.put("mediation_space", materialSpace);
        all.put("search_id", searchId);
        nativeAd.setExtras(all);
    }

    @Override
    public boolean checkInitConfig(Context context, JSONObject platformInitConfig, JSONArray allConfigs) {
        // optString returns "" for a missing key, so both a missing and an empty app_id throw. The
        // method never returns false.
        if (TextUtils.isEmpty(platformInitConfig.optString("app_id"))) {
            throw new IllegalArgumentException("no naga app_id, set it in eldedor_mediation_init_config");
        }
        return true;
    }

    @Override
    public boolean initialize(Context context, IPlatformUniform uniform) {
        appContext = context.getApplicationContext();
        mediationApi = uniform;
        return true;
    }

    @Override
    public String getName() {
        return "naga";
    }

    /** The SDK reports no version, so the adapter's build gives it. */
    @Override
    public String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public IAdmUtils getAdmUtils() {
        return new NgAdmUtils();
    }

    @Override
    public IInstallToastHelper getInstallToastHelper() {
        return null;
    }

    @Override
    public List<IMaterialLoaderType> getEmbeddedType() {
        // The list is immutable and holds the same loader type on every call.
        return Collections.singletonList(nativeType);
    }

    @Override
    public List<IMaterialLoaderType> getPopupType() {
        // Null, like the format lists below it, means naga offers no loader of this kind.
        return null;
    }

    @Override
    public List<IMaterialLoaderType> getStripType() {
        return null;
    }

    @Override
    public List<IMaterialLoaderType> getIncentiveType() {
        return null;
    }

    @Override
    public List<IMaterialLoaderType> getSplashType() {
        return null;
    }

    @Override
    public List<IMaterialLoaderType> getDrawType() {
        return null;
    }

    @Override
    public List<IMaterialLoaderType> getNotificationType() {
        return null;
    }
}
