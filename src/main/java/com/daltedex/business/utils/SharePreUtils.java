/*
 * Reads and writes strings in the private preferences file bbase_share_pre, looked up anew through
 * the current Application on each call.
 */
package com.daltedex.business.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad layer's preferences, in the current Application's, so usable before the ad layer starts.
 */
public class SharePreUtils {
    private static final SharePreUtils sInstance = new SharePreUtils();

    public static SharePreUtils getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        return ActivityThread.currentApplication().getSharedPreferences("bbase_share_pre", Context.MODE_PRIVATE);
    }

    public void setStringValue(String key, String value) {
        // apply updates the in-memory value at once and writes to disk in the background.
        prefs().edit().putString(key, value).apply();
    }

    public String getStringValue(String key, String defValue) {
        return prefs().getString(key, defValue);
    }
}
