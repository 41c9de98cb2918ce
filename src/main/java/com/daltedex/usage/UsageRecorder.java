/*
 * record builds one JSON line, logs it, then appends it to the file; a record whose params cannot
 * go into JSON only gets a warning and is not written.
 */
package com.daltedex.usage;

import android.app.ActivityThread;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Usage records: one JSON line each ({"channel", "event", "params"}) appended to FILE_NAME in the
 * app's files folder (of the current Application), and the log.
 */
public class UsageRecorder {
    public static final String FILE_NAME = "usage_records.jsonl";
    private static final String TAG = "UsageRecorder";

    /**
     * Synchronized on the class, so concurrent calls in this process append whole lines one after
     * another.
     */
    public static synchronized void record(String channel, String event, Map<String, Object> params) {
        String line;
        try {
            JSONObject json = new JSONObject();
            json.put("channel", channel);
            json.put("event", event);
            json.put("params", new JSONObject(params));
            line = json.toString();
        } catch (JSONException e) {
            Log.w(TAG, "unrecordable params of " + event, e);
            return;
        }
        Log.i(TAG, line);
        File file = new File(ActivityThread.currentApplication().getFilesDir(), FILE_NAME);
        // The true flag opens the file for append, so earlier records stay; the writer is closed
        // after each record.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            // A failed write loses that record, though the line was already logged.
            Log.w(TAG, "cannot write " + file, e);
        }
    }
}
