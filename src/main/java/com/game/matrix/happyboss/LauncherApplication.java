package com.game.matrix.happyboss;

import android.app.Application;

import com.daltedex.business.bbase;

/**
 * The game's application: traces the app's foreground and background for Unity, and starts the
 * ad layer once the user has accepted the agreement, at once on every later start.
 */
public class LauncherApplication extends Application {
    private static final String BBASE_INIT_KEY = "BBaseInitKey";

    public static Application sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        PrefUtil.init(this);
        registerActivityLifecycleCallbacks(new AppStateTracer());
        // Before SplashPlayerActivity reads the key and uses the ad layer.
        if (PrefUtil.getBoolean(BBASE_INIT_KEY, false)) {
            startBBase();
        }
    }

    /** Called once the user accepts the agreement; the ad layer starts only once per process. */
    public static void initBBase() {
        if (PrefUtil.getBoolean(BBASE_INIT_KEY, false)) {
            return;
        }
        PrefUtil.save(BBASE_INIT_KEY, true);
        startBBase();
    }

    private static void startBBase() {
        bbase.init(sInstance, new BConfigImpl());
    }
}
