package com.eldedor.android.mediation.utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the error that the config server puts in its answer.
 */
public class ConfigErrorResolver {
    /** The answer's "code"; 0 means OK. */
    public static int resolve(String rawJson) throws JSONException {
        return new JSONObject(rawJson).optInt("code", 0);
    }
}
