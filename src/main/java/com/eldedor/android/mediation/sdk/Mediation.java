/*
 * Entry point of the mediation engine. It reads a JSON init config from an asset, falling back to
 * an empty object when the asset is missing or unreadable. It then hands that config to a new
 * MediationManager, whose start() loads the adapter classes listed in PLATFORMS that have a
 * matching key in the config. The personalized-material flag lives here, apart from the manager.
 */
package com.eldedor.android.mediation.sdk;

import android.content.Context;
import android.util.Log;

import com.eldedor.android.mediation.api.IMediation;
import com.eldedor.android.mediation.api.IMediationAssist;
import com.eldedor.android.mediation.api.IMediationHost;
import com.eldedor.android.mediation.api.IMediationManager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The mediation engine: reads the init config asset and starts the adapters it names (see
 * MediationManager), then serves the spaces through its manager.
 */
public class Mediation implements IMediation {
    static final String TAG = "Mediation";
    /**
     * Asset name of the init config; its top-level keys are matched against the PLATFORMS keys.
     */
    static final String INIT_CONFIG_ASSET = "eldedor_mediation_init_config";
    /** The adapters the engine knows, by platform name. */
    static final Map<String, String> PLATFORMS = new LinkedHashMap<>();

    static {
        // The insertion order of this LinkedHashMap is the order in which MediationManager.start
        // tries the platforms, so a later platform overrides an earlier one that registers the
        // same loader type name.
        PLATFORMS.put("baidu", "com.eldedor.android.mediation.impl.baidu.BDPlatform");
        PLATFORMS.put("kuaishou", "com.eldedor.android.mediation.impl.ks.KSPlatform");
        PLATFORMS.put("toutiao", "com.eldedor.android.mediation.impl.tt.TTPlatform");
        PLATFORMS.put("tencent", "com.eldedor.android.mediation.impl.tc.TCPlatform");
        PLATFORMS.put("klevin", "com.eldedor.android.mediation.impl.kv.KvPlatform");
        PLATFORMS.put("naga", "com.eldedor.android.mediation.impl.ng.NGPlatform");
        PLATFORMS.put("zg", "com.eldedor.android.mediation.impl.zg.ZGPlatform");
    }

    private MediationManager manager;
    /**
     * Starts true and changes only through allowPersonalizedMaterial(boolean).
     */
    private boolean personalized = true;

    @Override
    public void initMediationManager(Context context, IMediationHost host, IMediationAssist assist, boolean debug) {
        // Starts empty, so a missing or malformed asset starts no platform: each platform entry is
        // then null and skipped.
        JSONObject initConfig = new JSONObject();
        try (InputStream in = context.getAssets().open(INIT_CONFIG_ASSET)) {
            initConfig = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any failure, whether opening, reading or JSON parsing, is logged, and startup goes
            // on with the empty config.
            Log.w(TAG, "no " + INIT_CONFIG_ASSET, e);
        }
        initMediationManager(context, host, initConfig);
    }

    /** Starts the engine with the given init config in place of the asset's. */
    void initMediationManager(Context context, IMediationHost host, JSONObject initConfig) {
        // Each call builds a fresh manager, so an earlier manager and its cache are no longer
        // returned by getMediationManager. The application context is passed because the manager
        // casts it to Application.
        manager = new MediationManager(context.getApplicationContext(), host);
        manager.start(initConfig);
    }

    @Override
    public IMediationManager getMediationManager() {
        return manager;
    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public boolean allowPersonalizedMaterial() {
        return personalized;
    }

    @Override
    public void allowPersonalizedMaterial(boolean allow) {
        personalized = allow;
    }
}
