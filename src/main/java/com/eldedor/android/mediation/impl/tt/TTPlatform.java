/*
 * Connects the mediation layer to the ad SDK. `checkInitConfig` must run first, because it stores
 * the app id that `initSdk` reads. `initialize` posts `initSdk` to the main thread and waits up to
 * five seconds. `initSdk` sets up the SDK and then fills the static `appContext`,
 * `platformUniform` and `prefs`, which the loaders, materials and `TTAdmUtils` read. The type
 * getters return loader types from `TTLoaderTypes` for each ad slot kind, and `getAdmUtils`
 * returns the `Adm` converter.
 */
package com.eldedor.android.mediation.impl.tt;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.eldedor.android.mediation.api.AppDownloadConfirmPolicy;
import com.eldedor.android.mediation.api.IInstallToastHelper;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.IPlatformUniform;
import com.eldedor.android.mediation.impl.MediationPlatformSettings;
import com.eldedor.android.mediation.impl.Utility;
import com.eldedor.android.mediation.tracking.IAdmUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class TTPlatform implements IPlatform {

    /**
     * Key for the integer price in each ad's media extra info. It is read by the loader and by the
     * materials.
     */
    static final String PRICE_KEY = "price";

    public static boolean debugMode;

    static final boolean FLAG_ENABLED = true;

    static Context appContext;
    static final String PREFS_NAME = "mediation_impl_tt_shared_preference";
    static SharedPreferences prefs;

    private String appId;

    static IPlatformUniform platformUniform;
    /**
     * Read only when `initSdk` runs, so a later change does not affect an SDK that is already
     * initialized.
     */
    static AppDownloadConfirmPolicy downloadPolicy = AppDownloadConfirmPolicy.NoConfirm;

    /**
     * Runs on the main looper. The static fields are set after `TTAdSdk.init` returns, not when
     * its callback fires. The latch is counted down last, so a waiter that resumes in time sees
     * these fields set.
     */
    private void initSdk(Context context, IPlatformUniform uniform, CountDownLatch latch) {

        String appName = Utility.getAppName(context);

        if (appName == null) {
            appName = "Unkown";
        }
        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(debugMode)
                .supportMultiProcess(MediationPlatformSettings.TTSettings.supportMultiProcess)
                .customController(new TTCustomController() {
                    @Override
                    public String getDevOaid() {
                        return uniform.getOAID();
                    }
                });
        // `Default` passes no network types and `NoConfirm` passes the listed set. Any other
        // policy value leaves the builder's default.
        switch (downloadPolicy) {
            case Default:
                builder.directDownloadNetworkType();
                break;
            case NoConfirm:
                builder.directDownloadNetworkType(4, 1, 2, 3, 5, 6);
                break;
        }

        // Both callbacks are empty, so the init outcome is not observed and `initialize` returns
        // true either way.
        TTAdSdk.init(context, builder.build(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String message) {
            }
        });

        appContext = context;
        platformUniform = uniform;
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        try {
            latch.countDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Keep
    public static void updateDownloadStrategy(AppDownloadConfirmPolicy policy) {
        if (policy == null) {
            policy = AppDownloadConfirmPolicy.NoConfirm;
        }
        downloadPolicy = policy;
    }

    @Override
    public boolean checkInitConfig(Context context, JSONObject platformInitConfig, JSONArray allConfigs) {
        // `optString` gives an empty string for a missing key, so an absent app id throws here
        // instead of returning false.
        appId = platformInitConfig.optString("app_id");
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("no toutiao app_id, set it in eldedor_mediation_init_config");
        }
        return true;

    }

    @Override
    public String getName() {
        return "toutiao";
    }

    @Override
    public String getVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public boolean initialize(Context context, IPlatformUniform uniform) {
        CountDownLatch latch = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> initSdk(context, uniform, latch));

        try {
            // The await's result is ignored. After the timeout, `initialize` returns true even if
            // `initSdk` has not run yet.
            latch.await(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateDownloadStrategy(downloadPolicy);
        return true;
    }

    @Override
    public IInstallToastHelper getInstallToastHelper() {
        return null;
    }

    @Override
    public List<IMaterialLoaderType> getSplashType() {
        List<IMaterialLoaderType> loaders = new ArrayList<>();
        loaders.add(TTLoaderTypes.splashType(this));
        return loaders;
    }

    @Override
    public List<IMaterialLoaderType> getPopupType() {
        List<IMaterialLoaderType> loaders = new ArrayList<>();
        // Two popup loaders, three strip loaders and two embedded loaders are registered, in the
        // order added. Notification returns null rather than an empty list.
        loaders.add(TTLoaderTypes.firstPopupType(this));
        loaders.add(TTLoaderTypes.secondPopupType(this));
        return loaders;
    }

    @Override
    public List<IMaterialLoaderType> getNotificationType() {
        return null;
    }

    @Override
    public List<IMaterialLoaderType> getStripType() {
        List<IMaterialLoaderType> loaders = new ArrayList<>();
        loaders.add(TTLoaderTypes.firstStripType(this));
        loaders.add(TTLoaderTypes.secondStripType(this));
        loaders.add(TTLoaderTypes.thirdStripType(this));
        return loaders;
    }

    @Override
    public List<IMaterialLoaderType> getEmbeddedType() {
        List<IMaterialLoaderType> loaders = new ArrayList<>();
        loaders.add(TTLoaderTypes.firstEmbeddedType(this));
        loaders.add(TTLoaderTypes.secondEmbeddedType(this));
        return loaders;
    }

    @Override
    public List<IMaterialLoaderType> getDrawType() {
        List<IMaterialLoaderType> loaders = new ArrayList<>();
        loaders.add(TTLoaderTypes.drawType(this));
        return loaders;
    }

    @Override
    public List<IMaterialLoaderType> getIncentiveType() {
        List<IMaterialLoaderType> loaders = new ArrayList<>();
        loaders.add(TTLoaderTypes.incentiveType(this));
        return loaders;
    }

    @Override
    public IAdmUtils getAdmUtils() {
        return new TTAdmUtils();
    }
}
