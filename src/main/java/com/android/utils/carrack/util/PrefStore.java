package com.android.utils.carrack.util;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file of the host app, found without a Context (the current
 * Application), so it can be made before Carrack.initialize. The SDK's keys all come from
 * Strings and may be equal, so each value type is kept under its own prefix: a flag, a long, an
 * int and a string under one key don't collide.
 */
public class PrefStore {
    private final String fileName;

    public PrefStore(String fileName) {
        this.fileName = fileName;
    }

    private SharedPreferences prefs() {
        return ActivityThread.currentApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public boolean getFlag(String key, boolean defValue) {
        return prefs().getBoolean("flag:" + key, defValue);
    }

    public void setFlag(String key, boolean value) {
        prefs().edit().putBoolean("flag:" + key, value).apply();
    }

    public long getLong(String key) {
        return prefs().getLong("long:" + key, 0L);
    }

    public void setLong(String key, long value) {
        prefs().edit().putLong("long:" + key, value).apply();
    }

    public synchronized void addLong(String key, long delta) {
        setLong(key, getLong(key) + delta);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt("int:" + key, defValue);
    }

    public void setInt(String key, int value) {
        prefs().edit().putInt("int:" + key, value).apply();
    }

    public String getString(String key) {
        return prefs().getString("string:" + key, null);
    }

    public void setString(String key, String value) {
        prefs().edit().putString("string:" + key, value).apply();
    }
}
