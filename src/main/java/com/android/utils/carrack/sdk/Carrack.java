/*
 * Sets up the ad mediation layer once per process and keeps its state in static fields. initialize
 * stores the application context, preferences and an Assist wrapper, starts a background thread
 * that saves process uptime, then installs a mediation implementation through pluginMediation.
 * Before that install, requests go to default placeholder objects, and the static lists and maps
 * below hold queued space, click, listener and request data. pluginMediation replays that queued
 * data onto each newly installed manager. Consent is kept in preferences so that it survives
 * restarts and is applied again on every install.
 */
package com.android.utils.carrack.sdk;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.utils.carrack.assist.Assist;
import com.android.utils.carrack.function.FunctionConfigManager;
import com.android.utils.carrack.util.ConfigLoader;
import com.android.utils.carrack.util.PrefStore;
import com.android.utils.carrack.util.ProcessUtils;
import com.daltedex.ezalter.EzalterClient;
import com.daltedex.tark.rainbow_usage.RainbowUsage;
import com.eldedor.android.mediation.api.IMediation;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.api.ISwitchListener;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.sdk.Mediation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Holds only static members, so every caller shares one mediation instance, one preference store
 * and one reporter.
 */
public class Carrack {
    private static final String PREF_FILENAME = Strings.get("");
    private static final String EZ_DIV_REVENUE = Strings.get("");

    private static Context sHostContext;
    private static Assist sAssist;

    public static PrefStore sPrefs;
    public static UsageReporter carrackUsage;

    /**
     * A set, so adding the same space id twice keeps one entry; pluginMediation starts auto-cache
     * for each id.
     */
    private static HashSet<Integer> mAutoCacheSpaces = new HashSet<>();

    /**
     * Marker annotation placed on int consent values; it has no members and sets no retention.
     */
    public @interface Consent {
    }

    /**
     * 用户同意状态未知
     */
    public static final int CONSENT_UNKNOWN = -1;

    /**
     * 用户允许个人化广告
     */
    public static final int CONSENT_ALLOWED = 1;

    /**
     * 用户不允许个人化广告
     */
    public static final int CONSENT_NOT_ALLOWED = 0;

    /**
     * Queued source definitions; pluginMediation creates a source on the new manager for each
     * entry, in list order.
     */
    static ArrayList<SourceInfo> mSourceInfoList = new ArrayList<>();
    static ArrayList<ClickInfo> mMediationClickInfoList = new ArrayList<>();
    static HashMap<Integer, ISwitchListener> mSwitchListeners = new HashMap<>();
    /**
     * Material requests keyed by space id; each is re-sent with the interrupt time stored under
     * the same key in mInterruptTimes.
     */
    static HashMap<Integer, LoadMaterialCallBack> mPendingRequests = new HashMap<>();
    static HashMap<Integer, Long> mInterruptTimes = new HashMap<>();
    static HashMap<Integer, String> mPopUpTemplates = new HashMap<>();
    static void addAutoCacheSpace(int spaceId) {
        mAutoCacheSpaces.add(spaceId);
    }
    static void removeAutoCacheSpace(int spaceId) {
        mAutoCacheSpaces.remove(spaceId);
    }

    static final int PERSONAL_AD_TU = 3263;

    /**
     * Placeholders used until pluginMediation replaces both fields, so calls made before
     * initialize do not hit a null field.
     */
    public static IMediation mediation = new DefaultMediation();
    public static IMediationManager mediationManager = new DefaultMediationManager();

    /**
     * Builds a new list on each call, holding two diversion ids that initialize registers with the
     * diversion client.
     */
    public static ArrayList<String> getCarrackDiversions() {
        ArrayList<String> slotIdsList = new ArrayList<>();

        slotIdsList.add(EZ_DIV_REVENUE);
        slotIdsList.add(Strings.get(""));
        return slotIdsList;
    }

    public static long startInitializeTime;
    /**
     * The order of steps matters: sPrefs, sProcessShortName and carrackUsage must exist before
     * runAliveCheckThread, which reads and reports through them, and sHostContext and sAssist must
     * be set before pluginMediation, which returns early without a context and calls sAssist.
     */
    public static void initialize(final Context context, Assist assist) {
        startInitializeTime = System.currentTimeMillis();
        sHostContext = context.getApplicationContext();
        sProcessShortName = ProcessUtils.shortName(context);
        sPrefs = new PrefStore(PREF_FILENAME);

        UsageListener listener = new UsageListener();

        // The wrapper and the reporter share one listener, so events from both paths reach the
        // same place.
        sAssist = new AssistWrapper(assist);
        ((AssistWrapper) sAssist).setListener(listener);
        assist.initializeUsage(sHostContext);

        carrackUsage = new UsageReporter(assist);
        carrackUsage.setListener(listener);

        RainbowUsage.getInstance().setDataRecorder(assist::recordRainbowData);

        runAliveCheckThread();

        pluginMediation(new Mediation());

        EzalterClient.getInstance().registerDiversions(getCarrackDiversions());
        // A stored flag marks the first run; it is set before the config load starts, so a later
        // launch does not load again even if this load fails.
        if (!sPrefs.getFlag(Strings.get(""), false)) {
            sPrefs.setFlag(Strings.get(""), true);
            // 首次运行，立即请求配置
            new Thread() {
                @Override
                public void run() {
                    ConfigLoader.load(context);
                }
            }.start();
        }

        recordCarrackInit();
    }

    /**
     * Reports the startup state: whether the three built-in function spaces are enabled, the
     * memory restriction, the personalization setting and whether an Assist is present.
     */
    private static void recordCarrackInit() {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Strings.get(""), String.valueOf(mediationManager.isFunctionEnabled(PERSONAL_AD_TU, false)));
        params.put(Strings.get(""), String.valueOf(mediationManager.isFunctionEnabled(3241, false)));
        params.put(Strings.get(""), String.valueOf(mediationManager.isFunctionEnabled(3221, false)));
        params.put(Strings.get(""), String.valueOf(mediationManager.forbidFunctionForMemory()));
        params.put(Strings.get(""), mediation.allowPersonalizedMaterial());
        params.put(Strings.get(""), String.valueOf(sAssist != null));
        carrackUsage.record(Strings.get(""), params);
    }

    public static void pluginMediation(IMediation mediation) {
        Context context = sHostContext;
        if (context == null) {
            return;
        }
        mediation.initMediationManager(context, new MediationHost(sAssist, carrackUsage), new MediationAssist(sAssist), sAssist.debugMode());
        Carrack.mediation = mediation;
        Carrack.mediationManager = mediation.getMediationManager();
        Carrack.mediation.setDebugMode(sAssist.debugMode());
        int consent = getConsentStatus();
        // An unknown consent leaves the mediation's own default in place; only a stored 0 or 1 is
        // forwarded.
        if (consent != CONSENT_UNKNOWN) {
            Carrack.mediation.allowPersonalizedMaterial(consent == CONSENT_ALLOWED);
        }

        for (SourceInfo info : mSourceInfoList) {
            // Type codes map to source kinds: 1 embedded, 2 popup, 3 strip, 4 incentive, 6 splash.
            // Any other code creates no source, but setInternalSpace still runs for that space.
            switch (info.type) {
                case 1: // embedded
                    if (info.extra != null) {
                        mediationManager.createEmbeddedSource(info.spaceId, info.layoutId, info.extra);
                    } else {
                        mediationManager.createEmbeddedSource(info.spaceId, info.layoutId);
                    }
                    break;
                case 3: // strip
                    mediationManager.createStripSource(info.spaceId);
                    break;
                case 2: // popup
                    if (info.extra != null) {
                        mediationManager.createPopupSource(info.spaceId, info.extra);
                    } else {
                        mediationManager.createPopupSource(info.spaceId);
                    }
                    break;
                case 4: // incentive
                    mediationManager.createIncentiveSource(info.spaceId);
                    break;
                case 6: // splash
                    mediationManager.createSplashSource(info.spaceId);
                    break;
            }
            mediationManager.setInternalSpace(info.spaceId, info.internal);
        }

        // Three built-in embedded spaces with layout 1 are created and marked internal each time,
        // matching the ids checked in recordCarrackInit.
        mediationManager.createEmbeddedSource(3221, 1);
        mediationManager.setInternalSpace(3221, true);
        mediationManager.createEmbeddedSource(3241, 1);
        mediationManager.setInternalSpace(3241, true);
        mediationManager.createEmbeddedSource(PERSONAL_AD_TU, 1);
        mediationManager.setInternalSpace(PERSONAL_AD_TU, true);

        for (int spaceId : mAutoCacheSpaces) {
            mediation.getMediationManager().startAutoCache(spaceId);
        }

        for (ClickInfo info : mMediationClickInfoList) {
            if (!TextUtils.isEmpty(info.viewName)) {
                mediation.getMediationManager().setClickableView(info.spaceId, info.viewName, info.view, info.clickArea);
            } else {
                mediation.getMediationManager().setClickableView(info.spaceId, info.view, info.clickArea);
            }
        }

        for (Map.Entry<Integer, ISwitchListener> entry : mSwitchListeners.entrySet()) {
            mediation.getMediationManager().registerSwitchListener(entry.getKey(), entry.getValue());
        }
        // Switches are updated after every listener has been registered, so each listener sees the
        // update.
        mediation.getMediationManager().updateSwitches();
        for (Map.Entry<Integer, LoadMaterialCallBack> entry : mPendingRequests.entrySet()) {
            mediation.getMediationManager().requestMaterial(entry.getKey(), entry.getValue(), mInterruptTimes.get(entry.getKey()));
        }

        HashMap<Integer, String> backupMediationConfigs = sAssist.getBackupMediationConfigs();
        if (backupMediationConfigs != null && !backupMediationConfigs.isEmpty()) {
            for (Map.Entry<Integer, String> entry : backupMediationConfigs.entrySet()) {
                mediation.getMediationManager().setBackupMediationConfig(entry.getKey(), entry.getValue());
            }
        }
        HashMap<Integer, String> backupFunctionConfigs = sAssist.getBackupFunctionConfigs();
        if (backupFunctionConfigs != null && !backupFunctionConfigs.isEmpty()) {
            for (Map.Entry<Integer, String> entry : backupFunctionConfigs.entrySet()) {
                mediation.getMediationManager().setBackupFunctionConfig(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry<Integer, String> entry : mPopUpTemplates.entrySet()) {
            mediation.getMediationManager().setPopUpTemplate(entry.getKey(), entry.getValue());
        }
    }

    public static Context getHostContext() {
        return sHostContext;
    }

    public static Assist getAssist() {
        return sAssist;
    }

    /* --- process life related infos ------------------------------------------------------- */
    public static long sProcessStartTime = SystemClock.elapsedRealtime();
    public static int sProcessId = android.os.Process.myPid();
    public static String sProcessShortName;
    private static boolean aliveCheckStarted = false;

    /**
     * The key joins a prefix and the process name, so each process keeps its own set of lifetime
     * values.
     */
    private static String getPrefKey(String prefix, String processName) {
        return String.format(Strings.get(""), prefix, processName);
    }

    /**
     * Must run before resetProcessLife, which overwrites the values that the previous run of this
     * process saved. A stored 0 means there is nothing saved to report, for example on a first
     * launch.
     */
    private static void recordLastProcessLife(String processName) {
        long lastProcessRealtime = sPrefs.getLong(getPrefKey(Strings.get(""), processName));
        if (lastProcessRealtime == 0) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put(Strings.get(""), sPrefs.getLong(getPrefKey(Strings.get(""), processName)));
        params.put(Strings.get(""), sPrefs.getLong(getPrefKey(Strings.get(""), processName)));
        params.put(Strings.get(""), sPrefs.getLong(getPrefKey(Strings.get(""), processName)));
        params.put(Strings.get(""), sPrefs.getLong(getPrefKey(Strings.get(""), processName)));

        carrackUsage.record(Strings.get(""), params);
    }

    /**
     * Stores the current start time and sets the three other counters to zero for this run.
     */
    private static void resetProcessLife(String processName) {
        sPrefs.setLong(getPrefKey(Strings.get(""), processName), sProcessStartTime);
        sPrefs.setLong(getPrefKey(Strings.get(""), processName), 0L);
        sPrefs.setLong(getPrefKey(Strings.get(""), processName), 0L);
        sPrefs.setLong(getPrefKey(Strings.get(""), processName), 0L);
    }

    /**
     * The flag stops a second thread from starting when this method is called again.
     */
    private static void runAliveCheckThread() {
        if (aliveCheckStarted) {
            return;
        }

        // start a thread to record on disk that the process is alive.
        aliveCheckStarted = true;

        recordLastProcessLife(sProcessShortName);
        resetProcessLife(sProcessShortName);

        Thread aliveCheckThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final int CHECK_INTERVAL_MILLIS = 100; // every 100ms
                final int LATENCY_TOLERANCE_MILLIS = 1000 * 60 * 3; // 3 minutes

                // previousTime holds the time of the last tick, so latency is the real gap between
                // two wake-ups.
                long previousTime = SystemClock.elapsedRealtime();
                long currentTime;
                while (true) {
                    currentTime = SystemClock.elapsedRealtime();
                    sPrefs.setLong(getPrefKey(Strings.get(""), sProcessShortName),
                            currentTime - sProcessStartTime);
                    long latency = currentTime - previousTime;
                    // A gap above 180000 ms is counted as a stall: for example, ticks at 400000
                    // and 640000 give 240000, which is added to one total while a second counter
                    // grows by 1. The longest normal sleep is 60000 ms, so the normal schedule
                    // never crosses this limit.
                    if (latency > LATENCY_TOLERANCE_MILLIS) {
                        sPrefs.addLong(getPrefKey(Strings.get(""), sProcessShortName), latency);
                        sPrefs.addLong(getPrefKey(Strings.get(""), sProcessShortName), 1L);
                    }
                    previousTime = currentTime;

                    try {
                        // Increase the sleep interval when the process is running a long time.
                        if (currentTime - sProcessStartTime < 10 * 1000) {
                            Thread.sleep(CHECK_INTERVAL_MILLIS);
                        } else if (currentTime - sProcessStartTime < 60 * 1000) {
                            Thread.sleep(1000);
                        } else if (currentTime - sProcessStartTime < 5 * 60 * 1000) {
                            Thread.sleep(5000);
                        } else {
                            Thread.sleep(60000);
                        }
                    } catch (InterruptedException e) {
                        // An interrupt only logs; the loop never exits, so the thread runs for the
                        // life of the process.
                        e.printStackTrace();
                    }
                }
            }
        });
        aliveCheckThread.start();
    }

    /**
     * This method and the four after it pass straight through to the FunctionConfigManager
     * singleton.
     */
    public static void addFunctionConfigAdSpace(Integer space) {
        FunctionConfigManager.getInstance().addSpace(space);
    }

    public static void removeFunctionConfigAdSpace(Integer space) {
        FunctionConfigManager.getInstance().removeSpace(space);
    }

    public static void onMaterialShow(Integer adSpaceId) {
        FunctionConfigManager.getInstance().markShown(adSpaceId);
    }

    public static boolean isFunctionalShowable(Integer adSpaceId) {
        return FunctionConfigManager.getInstance().isShowable(adSpaceId);
    }

    public static boolean isFunctionalShowable(Integer adSpaceId, boolean defValue) {
        return FunctionConfigManager.getInstance().isShowable(adSpaceId, defValue);
    }

    /**
     * Stores the choice first so that a later pluginMediation can apply it again, then forwards it
     * to the current mediation.
     */
    public static void allowPersonalizedMaterial(boolean allow) {
        if (allow) {
            setConsentStatus(CONSENT_ALLOWED);
        } else {
            setConsentStatus(CONSENT_NOT_ALLOWED);
        }
        if (mediation != null) {
            mediation.allowPersonalizedMaterial(allow);
        }
    }

    /**
     * Creates the preference store lazily, so consent can be set or read before initialize runs.
     */
    private static void setConsentStatus(@Consent int status) {
        if (sPrefs == null) {
            sPrefs = new PrefStore(PREF_FILENAME);
        }

        sPrefs.setInt(Strings.get(""), status);
    }

    @Consent
    private static int getConsentStatus() {
        if (sPrefs == null) {
            sPrefs = new PrefStore(PREF_FILENAME);
        }

        return sPrefs.getInt(Strings.get(""), CONSENT_UNKNOWN);
    }

    /**
     * Requires sPrefs to exist, which means initialize or a consent call must have run first.
     */
    public static String getReferrer() {
        return sPrefs.getString(Strings.get(""));
    }

}
