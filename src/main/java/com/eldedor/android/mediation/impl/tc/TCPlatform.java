/*
 * Plugs the Tencent ad SDK into the mediation layer as one platform. checkInitConfig has to run
 * first, because it reads app_id into appId, and initialize later hands that value to the SDK.
 * initialize also stores the shared IPlatformUniform in a static field that TCAdmUtils and the
 * material classes read, and it feeds activity start and stop events to ActivityTracker. The
 * loader-type methods return lists built by TCLoaderTypes for this instance. The static eCPM
 * helpers turn the SDK's price fields into values used by the materials.
 */
package com.eldedor.android.mediation.impl.tc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.eldedor.android.mediation.api.IInstallToastHelper;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.IPlatformUniform;
import com.eldedor.android.mediation.impl.Utility;
import com.eldedor.android.mediation.tracking.IAdmUtils;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TCPlatform implements IPlatform {
    final static boolean ENABLED = true;
    /**
     * Static and shared by every instance. It is null until the first initialize, and each later
     * initialize replaces it.
     */
    static IPlatformUniform platformUniform;
    private String appId;

    public TCPlatform() {
    }

    public String getName() {
        return "tencent";
    }

    public String getVersion() {
        return SDKStatus.getIntegrationSDKVersion();
    }

    /**
     * A missing or empty app_id throws rather than returning false, so a bad configuration stops
     * setup. Otherwise appId is kept on this instance for initialize.
     */
    public boolean checkInitConfig(Context context, JSONObject platformInitConfig, JSONArray allConfigs) {
        this.appId = platformInitConfig.optString("app_id");
        if (TextUtils.isEmpty(this.appId)) {
            throw new IllegalArgumentException("no tencent app_id, set it in eldedor_mediation_init_config");
        }
        return true;
    }

    public boolean initialize(Context context, IPlatformUniform uniform) {
        platformUniform = uniform;
        // Each call registers another callback set; start and stop events of every activity in the
        // app feed ActivityTracker, which also counts the activity already in front.
        if (Utility.findResumedActivity() != null) {
            ActivityTracker.onActivityStarted();
        }
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            public void onActivityStarted(Activity activity) {
                ActivityTracker.onActivityStarted();
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
                ActivityTracker.onActivityStopped(activity);
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
        if (ENABLED) {
            // Relies on checkInitConfig having set appId on this same instance beforehand.
            GDTAdSdk.init(context, this.appId);
        }

        return true;
    }

    public List<IMaterialLoaderType> getIncentiveType() {
        List<IMaterialLoaderType> types = new ArrayList<>();
        types.add(TCLoaderTypes.incentiveType(this));
        return types;
    }

    /**
     * Lists keep the order in which they are added. Popup offers two loader variants, and strip
     * offers three.
     */
    public List<IMaterialLoaderType> getPopupType() {
        List<IMaterialLoaderType> types = new ArrayList<>();
        types.add(TCLoaderTypes.popupType(this));
        types.add(TCLoaderTypes.secondaryPopupType(this));
        return types;
    }

    public List<IMaterialLoaderType> getStripType() {
        List<IMaterialLoaderType> types = new ArrayList<>();
        types.add(TCLoaderTypes.stripType(this));
        types.add(TCLoaderTypes.secondaryStripType(this));
        types.add(TCLoaderTypes.tertiaryStripType(this));
        return types;
    }

    public List<IMaterialLoaderType> getEmbeddedType() {
        List<IMaterialLoaderType> types = new ArrayList<>();
        types.add(TCLoaderTypes.embeddedType(this));
        return types;
    }

    public List<IMaterialLoaderType> getSplashType() {
        List<IMaterialLoaderType> types = new ArrayList<>();
        types.add(TCLoaderTypes.splashType(this));
        return types;
    }

    /**
     * This platform has no draw, notification or install-toast support and returns null for each,
     * not an empty list.
     */
    @Override
    public List<IMaterialLoaderType> getDrawType() {
        return null;
    }

    @Override
    public List<IMaterialLoaderType> getNotificationType() {
        return null;
    }

    @Override
    public IInstallToastHelper getInstallToastHelper() {
        return null;
    }

    @Override
    public IAdmUtils getAdmUtils() {
        // Returns a new TCAdmUtils on each call; the class has no fields, so instances are
        // interchangeable.
        return new TCAdmUtils();
    }

    /**
     * True only when the direct eCPM is negative and the level string parses to zero or more. For
     * example, (-1, "level200") gives true, while (500, "level200") gives false.
     */
    protected static boolean hasValidEcpm(double ecpm, String ecpmLevel) {
        return ecpm < 0 && ecpmLevel != null && ecpmLevel.length() != 0 && parseEcpmLevel(ecpmLevel) >= 0;
    }

    /**
     * A non-negative eCPM wins and is divided by 100, so 250 gives 2.5. A negative one falls back
     * to the level string, so "level350" gives 3.5. With neither, or with a level that cannot be
     * parsed, the result is -1.
     */
    protected static double parseEcpm(double ecpm, String ecpmLevel) {
        if (ecpm < 0 && (ecpmLevel == null || ecpmLevel.length() == 0)) {
            return -1d;
        } else if (ecpm >= 0) {
            return ecpm / 100f;
        } else {
            return parseEcpmLevel(ecpmLevel);
        }
    }

    // accepts "123" or "level123"; returns -1 when it cannot be parsed
    private static double parseEcpmLevel(String ecpmLevel) {
        int ecpmL = -1;
        if (TextUtils.isEmpty(ecpmLevel)) {
            return -1;
        } else {
            try {
                // Plain digits are tried first; "-5" also parses here and gives -0.05, which
                // hasValidEcpm then rejects.
                ecpmL = Integer.parseInt(ecpmLevel);
            } catch (NumberFormatException e) {
                // The prefix match ignores case, so "LEVEL7" gives 0.07. The five prefix
                // characters are cut off before parsing, and a bare "level" fails and gives -1.
                if (ecpmLevel.toLowerCase().startsWith("level")) {
                    try {
                        ecpmL = Integer.parseInt(ecpmLevel.substring(5));
                    } catch (NumberFormatException e1) {
                        return -1;
                    }
                } else {
                    return -1;
                }
            }
            // The division is done in float and then widened to double, so 123 gives roughly 1.23
            // with float precision.
            return ecpmL / 100f;
        }
    }

    /**
     * Only the exact string "LOW_PRICE" maps to 1; any other value, null included, maps to 10001.
     */
    protected static int toPriceType(String winnerSource) {
        return winnerSource != null && winnerSource.equals("LOW_PRICE") ? 1 : 10001;
    }
}
