package com.android.utils.carrack.function;

import com.android.utils.carrack.sdk.Carrack;
import com.android.utils.carrack.util.PrefStore;
import com.eldedor.android.mediation.JsonFunctionConfig;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The spaces whose function config counts, and their shows. Such a space is not showable once it
 * has been shown its impression limit times today, or less than its impression interval
 * (seconds) ago: the "ALL" entry of its function config (JsonFunctionConfig), which is the config
 * server's (kept across starts) or else the Assist's backup. Other spaces, and spaces without a
 * config, give the caller's default (true by default).
 */
public class FunctionConfigManager {
    private static final FunctionConfigManager sInstance = new FunctionConfigManager();

    private final HashSet<Integer> spaces = new HashSet<>();
    private final PrefStore prefs = new PrefStore("carrack_function_config");

    public static FunctionConfigManager getInstance() {
        return sInstance;
    }

    public synchronized void addSpace(Integer space) {
        spaces.add(space);
    }

    public synchronized void removeSpace(Integer space) {
        spaces.remove(space);
    }

    /** The space's function config text from the config server. */
    public void setConfig(int space, String config) {
        prefs.setString("config:" + space, config);
    }

    public synchronized void markShown(Integer space) {
        prefs.setInt("count:" + space, showsToday(space) + 1);
        prefs.setInt("day:" + space, today());
        prefs.setLong("last:" + space, System.currentTimeMillis());
    }

    public boolean isShowable(Integer space) {
        return isShowable(space, true);
    }

    public synchronized boolean isShowable(Integer space, boolean defValue) {
        JsonFunctionConfig config = spaces.contains(space) ? config(space) : null;
        if (config == null) {
            return defValue;
        }
        int limit = config.getImpressionLimitForAll();
        if (limit > 0 && showsToday(space) >= limit) {
            return false;
        }
        long interval = config.getImpressionIntervalForAll() * 1000L;
        return System.currentTimeMillis() - prefs.getLong("last:" + space) >= interval;
    }

    private JsonFunctionConfig config(int space) {
        String text = prefs.getString("config:" + space);
        if (text == null && Carrack.getAssist() != null) {
            HashMap<Integer, String> backups = Carrack.getAssist().getBackupFunctionConfigs();
            text = backups != null ? backups.get(space) : null;
        }
        if (text == null) {
            return null;
        }
        JsonFunctionConfig config = new JsonFunctionConfig();
        config.parseConfig(text);
        return config;
    }

    private int showsToday(int space) {
        return prefs.getInt("day:" + space, 0) == today() ? prefs.getInt("count:" + space, 0) : 0;
    }

    private static int today() {
        return (int) LocalDate.now().toEpochDay();
    }
}
