package com.daltedex.ezalter;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Remote parameters: those of the last config answer, kept in the app's preferences so that later
 * starts (which load no config) still have them; the caller's default otherwise.
 */
public class EzalterClient {
    private static final EzalterClient sInstance = new EzalterClient();

    private final HashSet<String> diversions = new HashSet<>();

    public static EzalterClient getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        return ActivityThread.currentApplication().getSharedPreferences("ezalter_params", Context.MODE_PRIVATE);
    }

    /** The diversions (experiment slots) that the SDK takes part in. */
    public void registerDiversions(ArrayList<String> names) {
        diversions.addAll(names);
    }

    /** Replaces the parameters with those of a config answer (name to value). */
    public void setRemoteParams(JSONObject params) {
        SharedPreferences.Editor editor = prefs().edit().clear();
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            editor.putString(key, params.optString(key));
        }
        editor.apply();
    }

    public String getParamStringValue(String key, String defValue) {
        return prefs().getString(key, defValue);
    }
}
