package com.game.matrix.happyboss;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game shell's own preferences, usable from any thread once init has run (in
 * LauncherApplication.onCreate), before the ad layer starts.
 */
public class PrefUtil {

    private static SharedPreferences sPrefs;

    public static void init(Context context) {
        sPrefs = context.getApplicationContext().getSharedPreferences("PrefUtil", Context.MODE_PRIVATE);
    }

    public static void save(String key, boolean value) {
        sPrefs.edit().putBoolean(key, value).apply();
    }

    public static void save(String key, long value) {
        sPrefs.edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sPrefs.getBoolean(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return sPrefs.getLong(key, defValue);
    }

    public static void delete(String key) {
        sPrefs.edit().remove(key).apply();
    }
}
