/*
 * Fetches the app's config with one blocking HTTP GET and parses the answer. An answer that is
 * refused, cannot be read or cannot be parsed is logged and dropped. A good answer is applied in a
 * later main-looper task, space by space and then params and referrer. load returns before any of
 * it is applied.
 */
package com.android.utils.carrack.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.utils.carrack.function.FunctionConfigManager;
import com.android.utils.carrack.sdk.Carrack;
import com.android.utils.carrack.sdk.Strings;
import com.daltedex.ezalter.EzalterClient;
import com.eldedor.android.resource.ui.core.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * Asks the config server (the Assist's address) for the app's configs, then, on the main looper
 * (where the mediation SDK is driven), hands each space's mediation and function config to the
 * mediation SDK (the function config also to FunctionConfigManager), the remote parameters to
 * EzalterClient and the referrer to Carrack's prefs. The answer:
 * {"code":0,"enc":bool,"data":INNER or the encoded text of INNER}, INNER =
 * {"referrer":"..","params":{..},"spaces":{"<id>":{"mediation":"..","function":".."}}}.
 */
public class ConfigLoader {
    private static final String TAG = "ConfigLoader";

    /**
     * Does network I/O on the calling thread, so it must not be called on the main thread, where
     * Android rejects network access.
     */
    public static void load(Context context) {
        final JSONObject data;
        try {
            // The package name is URL-encoded so that it stays a single query value. The path
            // /carrack/config is appended to the Assist's server address.
            URL url = new URL(Carrack.getAssist().getServerAddress() + "/carrack/config?pkg="
                    + URLEncoder.encode(context.getPackageName(), "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            String text;
            try (InputStream in = connection.getInputStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                // The try-with-resources closes the stream before this finally block runs, so the
                // connection is dropped only after the body is fully read or the read has failed.
                connection.disconnect();
            }
            JSONObject answer = new JSONObject(text);
            // A missing code reads as -1, so an answer without one is refused like any nonzero
            // code.
            if (answer.optInt("code", -1) != 0) {
                Log.w(TAG, "config refused: " + text);
                return;
            }
            // When enc is absent or false, data must be a JSON object, or getJSONObject throws and
            // the load ends.
            data = answer.optBoolean("enc", false)
                    ? new JSONObject(CryptoUtils.decrypt(answer.getString("data")))
                    : answer.getJSONObject("data");
        } catch (IOException | JSONException | IllegalArgumentException e) {
            Log.w(TAG, "config not loaded", e);
            return;
        }
        // data is final so that the lambda can capture it.
        new Handler(Looper.getMainLooper()).post(() -> apply(data));
    }

    private static void apply(JSONObject data) {
        try {
            JSONObject spaces = data.getJSONObject("spaces");
            for (Iterator<String> ids = spaces.keys(); ids.hasNext(); ) {
                String id = ids.next();
                // A non-numeric key throws and stops apply. Spaces handled before it stay applied,
                // while the remaining spaces, the params and the referrer are skipped.
                int space = Integer.parseInt(id);
                JSONObject config = spaces.getJSONObject(id);
                Carrack.mediationManager.setBackupMediationConfig(space, config.getString("mediation"));
                Carrack.mediationManager.setBackupFunctionConfig(space, config.getString("function"));
                // FunctionConfigManager persists this text, and isShowable then prefers it over
                // the Assist's backup.
                FunctionConfigManager.getInstance().setConfig(space, config.getString("function"));
            }
            EzalterClient.getInstance().setRemoteParams(data.getJSONObject("params"));
            Carrack.sPrefs.setString(Strings.get(""), data.getString("referrer"));
        } catch (JSONException | NumberFormatException e) {
            Log.w(TAG, "config not applied", e);
        }
    }
}
