/*
 * Per-space ad loading and caching. start() instantiates platforms on a background thread and
 * posts their loader types to the main looper, then replays requests queued in waiting. A request
 * reads the space's stored backup config, starts one LoadImpl for each known loader type, and
 * collects the answers through Request. When no loader is pending, the highest updated eCPM wins
 * and goes into the space cache, and the rest are destroyed. The fetch methods take the best
 * unexpired cached material of a kind under the manager lock; Uniform reports shown and click to
 * the host at most once per material.
 */
package com.eldedor.android.mediation.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.eldedor.android.mediation.JsonFunctionConfig;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.IMediationHost;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.ISplashMaterial;
import com.eldedor.android.mediation.api.IStripMaterial;
import com.eldedor.android.mediation.api.ISwitchListener;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.MaterialErrorCode;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.IPlatformUniform;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.impl.Utility;
import com.eldedor.android.mediation.tracking.Adm;
import com.eldedor.android.mediation.tracking.IAdmUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The spaces: their configs, requests and cached materials. The platforms start on a worker thread;
 * requests and loader results run on the main looper, and requests made before the platforms are
 * ready wait for them. The cache may also be read from other threads (the game's).
 */
class MediationManager implements IMediationManager {
    /** A space without a config or without a known loader type. */
    static final int ERROR_NO_LOADER = 10001;
    /**
     * Set when a loader's own timeout or the request's interrupt time passes before the loader
     * answers.
     */
    static final int ERROR_TIMEOUT = 10002;
    /**
     * Holds each space's backup mediation config under the key "mediation_config_<space>".
     */
    private static final String PREFS = "eldedor_mediation";
    private static final String LOSS_REASON = "LOW_PRICE";

    private final Context app;
    private final IMediationHost host;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SharedPreferences prefs;
    /**
     * Loader type name to type, with typeUniforms mapping the same name to its platform's Uniform;
     * both are filled once, on the main thread, when start() finishes.
     */
    private final Map<String, IMaterialLoaderType> types = new HashMap<>();
    private final Map<String, Uniform> typeUniforms = new HashMap<>();
    /**
     * Filled lazily by space(), which creates an empty Space on first use of an id.
     */
    private final Map<Integer, Space> spaces = new HashMap<>();
    /**
     * Keyed by the caller's key, with a later deposit replacing an earlier one; this map is not
     * guarded by the manager lock.
     */
    private final Map<Long, IMaterial> deposits = new HashMap<>();
    /** The materials whose shown is recorded, and those that report their clicks through onClick. */
    private final Set<MaterialImpl> shown = Collections.newSetFromMap(new WeakHashMap<>());
    private final Set<MaterialImpl> clickReporters = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Requests queued before the platforms are ready; set to null when start() finishes, and that
     * null is the ready flag.
     */
    private List<Runnable> waiting = new ArrayList<>();
    /**
     * Written by the lifecycle callbacks on the main thread and read by platforms through
     * Uniform.getActivityContext, hence volatile.
     */
    private volatile Activity resumed;
    /**
     * Numbers requests so that each gets its own searchId: "1", "2" and so on.
     */
    private int requestCount;

    private static class Space {
        /**
         * Set by startAutoCache; every successful fetch then requests a replacement.
         */
        boolean autoCache;
        /**
         * The last failure code from a loader failure, a timeout or a missing loader; a later
         * success does not reset it.
         */
        int errorCode;
        JsonFunctionConfig functionConfig;
        /**
         * Sorted by updated eCPM, highest first, and guarded by the manager lock because fetch and
         * hasCache may run on other threads.
         */
        final List<MaterialImpl> cache = new ArrayList<>();
        /**
         * elapsedRealtime at caching time, compared by prune with each material's default expire
         * time.
         */
        final Map<MaterialImpl, Long> loadedAt = new HashMap<>();
        /**
         * The running request, or null; while it runs, new requests for the space add their
         * callbacks to it.
         */
        Request request;
    }

    MediationManager(Context app, IMediationHost host) {
        this.app = app;
        this.host = host;
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The lifecycle callbacks only see later resumes, so the activity already resumed is
        // looked up once here.
        resumed = Utility.findResumedActivity();
        ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) { resumed = activity; }
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {
                // Cleared only if the destroyed activity is the tracked one, so a newer resumed
                // activity is not lost.
                if (resumed == activity) resumed = null;
            }
        });
    }

    /** Starts the platforms that the init config names, off the main thread (TT waits for it). */
    void start(JSONObject initConfig) {
        // Platform classes are loaded and initialized off the main thread; results are kept in
        // local maps and published only on the main thread.
        new Thread(() -> {
            Map<String, IMaterialLoaderType> found = new HashMap<>();
            Map<String, Uniform> uniforms = new HashMap<>();
            JSONArray all = new JSONArray();
            // Collects every value in the init config, so each platform's checkInitConfig sees all
            // entries besides its own.
            for (Iterator<String> it = initConfig.keys(); it.hasNext(); ) all.put(initConfig.opt(it.next()));
            for (Map.Entry<String, String> e : Mediation.PLATFORMS.entrySet()) {
                JSONObject entry = initConfig.optJSONObject(e.getKey());
                // A platform listed in PLATFORMS but absent from the init config is not loaded.
                if (entry == null) continue;
                try {
                    IPlatform platform = (IPlatform) Class.forName(e.getValue()).getDeclaredConstructor().newInstance();
                    Uniform uniform = new Uniform(platform);
                    // The Uniform is created before initialize because initialize receives it; a
                    // platform that fails either check contributes no loader types.
                    if (!platform.checkInitConfig(app, entry, all) || !platform.initialize(app, uniform)) continue;
                    for (List<IMaterialLoaderType> list : Arrays.asList(platform.getEmbeddedType(),
                            platform.getPopupType(), platform.getStripType(), platform.getIncentiveType(),
                            platform.getSplashType(), platform.getDrawType(), platform.getNotificationType())) {
                        if (list == null) continue;
                        for (IMaterialLoaderType type : list) {
                            // Type names share one namespace, so a later platform with the same
                            // name replaces the earlier entry.
                            found.put(type.getName(), type);
                            uniforms.put(type.getName(), uniform);
                        }
                    }
                } catch (Throwable t) {
                    Log.w(Mediation.TAG, "platform " + e.getKey() + " left out", t);
                }
            }
            main.post(() -> {
                types.putAll(found);
                typeUniforms.putAll(uniforms);
                List<Runnable> runs = waiting;
                // waiting becomes null before the queued requests run, so a requestMaterial made
                // during the replay (on main) goes straight to request instead of adding to the
                // list being iterated.
                waiting = null;
                for (Runnable r : runs) r.run();
            });
        }, "mediation-init").start();
    }

    /** Whether the platforms have started. */
    boolean isReady() {
        return waiting == null;
    }

    /**
     * Synchronized because fetch and hasCache may call it from other threads while the main thread
     * creates spaces.
     */
    private synchronized Space space(int id) {
        Space s = spaces.get(id);
        if (s == null) spaces.put(id, s = new Space());
        return s;
    }

    private void onMain(Runnable r) {
        // On the main thread the runnable runs inline, so loader callbacks made on main take
        // effect before the caller returns.
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else main.post(r);
    }

    @Override
    public boolean isFunctionEnabled(int tu, boolean defaultValue) {
        Space s = spaces.get(tu);
        // Spaces without a function config return defaultValue; a parsed config enables the
        // function only when its error code is 0.
        if (s == null || s.functionConfig == null) return defaultValue;
        return s.functionConfig.getConfigErrorCode() == 0;
    }

    @Override
    public boolean forbidFunctionForMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.lowMemory;
    }

    // A space's kind is its loader types' kind, and the engine has no use for its internal flag,
    // clickable views, switch listener or popup template: these calls keep nothing.

    @Override
    public void createEmbeddedSource(int space, int layoutId) {
    }

    @Override
    public void createEmbeddedSource(int space, int layoutId, Object extra) {
    }

    @Override
    public void createPopupSource(int space) {
    }

    @Override
    public void createPopupSource(int space, Object extra) {
    }

    @Override
    public void createStripSource(int space) {
    }

    @Override
    public void createIncentiveSource(int space) {
    }

    @Override
    public void createSplashSource(int space) {
    }

    @Override
    public void setInternalSpace(int space, boolean internal) {
    }

    @Override
    public void startAutoCache(int space) {
        // The flag is set before the first request so that fetches from then on trigger refills.
        space(space).autoCache = true;
        requestMaterial(space, null, null);
    }

    @Override
    public void setClickableView(int space, String viewName, View view, int clickArea) {
    }

    @Override
    public void setClickableView(int space, View view, int clickArea) {
    }

    @Override
    public void registerSwitchListener(int space, ISwitchListener listener) {
    }

    @Override
    public void updateSwitches() {
    }

    @Override
    public void setBackupMediationConfig(int space, String config) {
        // Read at the start of each request, so a new config affects the next request and not one
        // already running. The expected shape is {"loaders":[{"type":…,"placement":…}]}.
        prefs.edit().putString("mediation_config_" + space, config).apply();
    }

    @Override
    public void setBackupFunctionConfig(int space, String config) {
        JsonFunctionConfig functionConfig = new JsonFunctionConfig();
        // Parsed on each call, and the result replaces any earlier function config of the space.
        functionConfig.parseConfig(config);
        space(space).functionConfig = functionConfig;
    }

    @Override
    public void setPopUpTemplate(int space, String template) {
    }

    @Override
    public MaterialErrorCode getMaterialErrorCode(int space) {
        return new MaterialErrorCode(space(space).errorCode);
    }

    @Override
    public void requestMaterial(int space, LoadMaterialCallBack callback, Long interruptTime) {
        onMain(() -> {
            // Before the platforms are ready, the request is queued with its arguments and
            // replayed by start().
            if (!isReady()) waiting.add(() -> request(space, callback, interruptTime));
            else request(space, callback, interruptTime);
        });
    }

    private void request(int id, LoadMaterialCallBack callback, Long interruptTime) {
        Space space = space(id);
        // A space that already holds an unexpired material finishes at once without loading.
        if (hasCache(id)) {
            if (callback != null) callback.onFinished();
            return;
        }
        if (space.request != null) {
            if (callback != null) space.request.callbacks.add(callback);
            return;
        }
        // A new Request is created only when nothing is cached and no request is running for the
        // space.
        Request request = new Request(id, space, "" + (++requestCount));
        if (callback != null) request.callbacks.add(callback);
        try {
            // A space without a stored config reads "{}", has no loaders, and so fails below with
            // ERROR_NO_LOADER.
            JSONArray loaders = new JSONObject(prefs.getString("mediation_config_" + id, "{}")).optJSONArray("loaders");
            for (int i = 0; loaders != null && i < loaders.length(); i++) {
                JSONObject entry = loaders.getJSONObject(i);
                IMaterialLoaderType type = types.get(entry.optString("type"));
                // Entries whose type no started platform registered are skipped.
                if (type == null) continue;
                String placement = entry.optString("placement");
                LoadImpl loader = type.createLoadImpl(id, placement, null);
                // index is the position in the loaders array, so skipped entries still count; for
                // example, a third entry after an unknown one keeps index 2.
                request.pending.put(loader, new Entry(placement, i, typeUniforms.get(type.getName())));
            }
        } catch (Exception e) {
            Log.w(Mediation.TAG, "space " + id + " config", e);
        }
        if (request.pending.isEmpty()) {
            // Only this caller's callback is told, because no other callback can have joined a
            // request that never started.
            space.errorCode = ERROR_NO_LOADER;
            if (callback != null) callback.onFailed();
            return;
        }
        // pending is complete and the request is recorded before any loader starts, so a loader
        // that answers inline cannot settle it early.
        space.request = request;
        // After interruptTime ms, every loader still pending is timed out, which settles the
        // request.
        if (interruptTime != null && interruptTime > 0) main.postDelayed(request::interrupt, interruptTime);
        // Iterates over a copy because inline answers remove loaders from pending.
        for (LoadImpl loader : new ArrayList<>(request.pending.keySet())) {
            loader.setLoadListener(request);
            if (loader.supportTimeOut() && loader.getMaxTimeOutTime() > 0) {
                main.postDelayed(() -> request.timeOut(loader), loader.getMaxTimeOutTime());
            }
            try {
                loader.requestMediation(app, 1);
            } catch (Throwable t) {
                // A loader whose request throws counts as failed with UNKNOWN_ERROR, like any
                // other failure.
                request.onLoadFailed(loader, LoadImpl.UNKNOWN_ERROR, String.valueOf(t));
            }
        }
    }

    /** A running loader: its config entry, its platform's uniform and its reported price. */
    private static class Entry {
        final String placement;
        final int index;
        final Uniform uniform;
        /**
         * -1 until the loader reports a price through onEcpmUpdated.
         */
        double price = -1;

        Entry(String placement, int index, Uniform uniform) {
            this.placement = placement;
            this.index = index;
            this.uniform = uniform;
        }
    }

    /** One requestMaterial of a space: its loaders race, the best material is cached. */
    private class Request implements LoadImpl.LoadListener {
        final int id;
        final Space space;
        final String searchId;
        final List<LoadMaterialCallBack> callbacks = new ArrayList<>();
        /**
         * Loaders that have not answered yet, in config order; the request settles when this map
         * is empty.
         */
        final Map<LoadImpl, Entry> pending = new LinkedHashMap<>();
        final List<MaterialImpl> loaded = new ArrayList<>();

        Request(int id, Space space, String searchId) {
            this.id = id;
            this.space = space;
            this.searchId = searchId;
        }

        @Override
        public void onLoadSucceed(LoadImpl loader, List<? extends MaterialImpl> materials) {
            // The list is copied before posting because it is read later on the main thread.
            List<MaterialImpl> list = new ArrayList<>(materials);
            onMain(() -> {
                // entry is null when the loader already timed out or answered, and then its
                // materials are destroyed instead of entering the race.
                Entry entry = pending.remove(loader);
                for (MaterialImpl m : list) {
                    if (m == null) continue;
                    if (entry == null) {
                        m.destroy();
                        continue;
                    }
                    m.stamp(id, 0, loader.getSSPId(), entry.placement, 0, entry.index, searchId);
                    // A material's own eCPM is used when it is at least 0; otherwise the loader's
                    // price is used. A material with eCPM -1 from a loader that reported 12.5 gets
                    // 12.5, or -1 if no price was reported.
                    m.setUpdatedEcpm(m.getEcpm() >= 0 ? m.getEcpm() : entry.price);
                    m.setObserver(entry.uniform);
                    loaded.add(m);
                }
                if (entry != null) settleIfDone();
            });
        }

        @Override
        public void onLoadFailed(LoadImpl loader, int code, String msg) {
            onMain(() -> {
                Log.i(Mediation.TAG, "space " + id + " loader failed: " + code + " " + msg);
                if (pending.remove(loader) == null) return;
                // Set even if another loader goes on to succeed.
                space.errorCode = code;
                settleIfDone();
            });
        }

        @Override
        public void onEcpmUpdated(LoadImpl loader, double ecpm) {
            onMain(() -> {
                Entry entry = pending.get(loader);
                // Prices reported after a loader has answered or timed out are ignored.
                if (entry != null) entry.price = ecpm;
            });
        }

        @Override
        public void onErrorCode(LoadImpl loader, String key, int code, String msg) {
            // Forwarded to the host at once, on the calling thread, without touching request
            // state.
            Map<String, Object> params = new HashMap<>();
            params.put("space", id);
            params.put("code", code);
            params.put("msg", msg);
            host.record(key, params);
        }

        void timeOut(LoadImpl loader) {
            if (pending.remove(loader) == null) return;
            // The listener is detached so that a late answer from the loader no longer reaches
            // this request.
            loader.setLoadListener(null);
            loader.onTimeOut();
            space.errorCode = ERROR_TIMEOUT;
            settleIfDone();
        }

        void interrupt() {
            // Iterates over a copy because timeOut removes each loader from pending.
            for (LoadImpl loader : new ArrayList<>(pending.keySet())) timeOut(loader);
        }

        private void settleIfDone() {
            // space.request is cleared on the first settle, so any later call is a no-op.
            if (!pending.isEmpty() || space.request != this) return;
            space.request = null;
            loaded.sort((a, b) -> Double.compare(b.getUpdatedEcpm(), a.getUpdatedEcpm()));
            if (!loaded.isEmpty()) {
                MaterialImpl best = loaded.get(0);
                // Ties keep their arrival order, because List.sort is stable, so the first loaded
                // material wins.
                best.biddingWin(best.getUpdatedEcpm());
                for (MaterialImpl m : loaded.subList(1, loaded.size())) {
                    // Each loser learns the winning price and is destroyed; only the winner is
                    // cached.
                    m.biddingLoss(best.getUpdatedEcpm(), LOSS_REASON);
                    m.destroy();
                }
                synchronized (MediationManager.this) {
                    space.cache.add(best);
                    space.loadedAt.put(best, SystemClock.elapsedRealtime());
                    // Keeps the cache highest first: adding 10.0 to [8.0] gives [10.0, 8.0].
                    space.cache.sort((a, b) -> Double.compare(b.getUpdatedEcpm(), a.getUpdatedEcpm()));
                }
            }
            // Every joined callback gets the same outcome: finished if the space holds any
            // unexpired material at this point.
            boolean finished = hasCache(id);
            for (LoadMaterialCallBack callback : callbacks) {
                if (finished) callback.onFinished();
                else callback.onFailed();
            }
        }
    }

    /** The best unexpired cached material of the space that is a T, taken out; null: none. */
    private synchronized <T> T fetch(int id, Class<T> kind) {
        Space space = space(id);
        // Expired materials are dropped before the search, so they are never returned.
        prune(space);
        for (MaterialImpl m : space.cache) {
            // The first material of the requested kind, in eCPM order, is taken, even if a
            // higher-priced one of another kind stays cached.
            if (kind.isInstance(m)) {
                space.cache.remove(m);
                space.loadedAt.remove(m);
                // Called under the manager lock; from another thread the refill is posted to main,
                // while on main it runs inline.
                if (space.autoCache) requestMaterial(id, null, null);
                return kind.cast(m);
            }
        }
        return null;
    }

    /**
     * Callers hold the manager lock.
     */
    private void prune(Space space) {
        long now = SystemClock.elapsedRealtime();
        for (MaterialImpl m : new ArrayList<>(space.cache)) {
            // Compared in elapsedRealtime milliseconds: loaded at 1000 with expire time 30000, it
            // goes at now 32000, since 31000 > 30000.
            if (now - space.loadedAt.get(m) > m.getDefaultExpireTime()) {
                space.cache.remove(m);
                space.loadedAt.remove(m);
                // Expired materials are destroyed as well as removed.
                m.destroy();
            }
        }
    }

    @Override
    public IEmbeddedMaterial fetchEmbeddedMaterial(int space) {
        return fetch(space, IEmbeddedMaterial.class);
    }

    @Override
    public IPopupMaterial fetchPopupMaterial(int space) {
        return fetch(space, IPopupMaterial.class);
    }

    @Override
    public IIncentiveMaterial fetchIncentiveMaterial(int space) {
        return fetch(space, IIncentiveMaterial.class);
    }

    @Override
    public IStripMaterial fetchStripMaterial(int space) {
        return fetch(space, IStripMaterial.class);
    }

    @Override
    public ISplashMaterial fetchSplashMaterial(int space) {
        return fetch(space, ISplashMaterial.class);
    }

    @Override
    public synchronized boolean hasCache(int space) {
        Space s = space(space);
        // Pruning here means a cache check can destroy expired materials.
        prune(s);
        return !s.cache.isEmpty();
    }

    @Override
    public void depositMaterial(long key, IMaterial material) {
        deposits.put(key, material);
    }

    @Override
    public IMaterial withDrawMaterial(long key) {
        // Returns null for an unknown key, and each deposit can be withdrawn once.
        return deposits.remove(key);
    }

    /**
     * One platform's services, and the observer of its materials. A material's shown is recorded
     * once (from onSSPShown or trackAdExpose); each click once: from onClick, or from trackAdClick
     * when the material never called onClick (the adapters call onClick first).
     */
    private class Uniform implements IPlatformUniform, MaterialImpl.Observer {
        final IPlatform platform;

        Uniform(IPlatform platform) {
            this.platform = platform;
        }

        @Override
        public Activity getActivityContext() {
            // The last resumed activity, or null after it is destroyed.
            return resumed;
        }

        @Override
        public void trackAdExpose(Object rawAd, MaterialImpl material) {
            // rawAd, when given, is used in place of the material's own raw ad when building the
            // adm.
            track(material, false, false, rawAd);
        }

        @Override
        public void trackAdClick(MaterialImpl material) {
            // Recorded only for materials that have never called onClick; see track.
            track(material, true, false, null);
        }

        @Override
        public Class<?> getAdmParserClass() {
            return null;
        }

        @Override
        public String getOAID() {
            return null;
        }

        @Override
        public void onShown(MaterialImpl material) {
            track(material, false, true, null);
        }

        @Override
        public void onClick(MaterialImpl material) {
            track(material, true, true, null);
        }

        @Override
        public void onCallToAction(MaterialImpl material, String url) {
            Map<String, Object> params = params(material, null);
            params.put("url", url);
            host.record("call_to_action", params);
        }

        private void track(MaterialImpl material, boolean click, boolean fromObserver, Object rawAd) {
            // One lock guards both sets, so checking and marking a material are a single step
            // across threads.
            synchronized (shown) {
                if (!click) {
                    // A second shown report for the same material, whichever path it comes from,
                    // is dropped.
                    if (!shown.add(material)) return;
                } else if (fromObserver) {
                    // Every click reported through onClick is recorded, and marks the material so
                    // that its trackAdClick calls are dropped from then on.
                    clickReporters.add(material);
                } else if (clickReporters.contains(material)) {
                    return;
                }
            }
            // Recorded outside the lock, so the host's record call does not hold the sets.
            host.record(click ? "click" : "shown", params(material, rawAd));
        }

        private Map<String, Object> params(MaterialImpl material, Object rawAd) {
            Adm adm = null;
            try {
                IAdmUtils admUtils = platform.getAdmUtils();
                // A platform without AdmUtils, or any failure while parsing, leaves adm null; the
                // shown or click event is still recorded.
                adm = admUtils == null ? null : admUtils.getAdm(rawAd != null ? rawAd : material.getRawAd());
            } catch (Throwable t) {
                Log.w(Mediation.TAG, "adm", t);
            }
            Map<String, Object> params = new HashMap<>();
            params.put("platform", platform.getName());
            params.put("space", material.getMaterialSpace());
            params.put("ssp_id", material.getSSPId());
            params.put("placement", material.getPlacement());
            params.put("material_type", material.getMaterialType());
            params.put("ecpm", material.getUpdatedEcpm());
            params.put("adm", adm == null ? null : adm.toString());
            return params;
        }
    }
}
