/*
 * Sends usage events to one of two channels: names in a fixed set go to the listed channel, and
 * all other names go to the default channel. Before sending, it checks the Assist upload
 * permission, then adds common process and SDK fields to the event's map, hands it to
 * UsageRecorder and copies it to the optional listener.
 */
package com.android.utils.carrack.sdk;

import android.os.Build;

import com.android.utils.carrack.assist.Assist;
import com.daltedex.usage.UsageRecorder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class UsageReporter {
    private static final String listedChannel = Strings.get("");    // 指定一个渠道
    private static final String defaultChannel = Strings.get("");   // 默认渠道

    private static final String[] listedEventNames = new String[]{
            Strings.get(""),
            Strings.get(""),
            Strings.get(""),
            Strings.get(""),
            Strings.get(""),
            Strings.get(""),
            Strings.get("")
    };

    /**
     * Filled once by the static block from the array above, so record can check membership
     * quickly.
     */
    private static HashSet<String> listedEventSet = new HashSet<>();

    static {
        listedEventSet.addAll(Arrays.asList(listedEventNames));
    }

    private UsageListener listener;
    private Assist assist;

    /**
     * assist must not be null, because upload calls it on every event.
     */
    public UsageReporter(Assist assist) {
        this.assist = assist;
    }

    public void setListener(UsageListener listener) {
        this.listener = listener;
    }

    /**
     * This and the next two helpers wrap one value under a single key; the int and boolean
     * versions turn it into a String first.
     */
    public void recordText(String event, String param) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Strings.get(""), param);
        record(event, params);
    }

    public void recordInt(String event, int param) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Strings.get(""), String.valueOf(param));
        record(event, params);
    }

    public void recordFlag(String event, boolean flag) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Strings.get(""), String.valueOf(flag));
        record(event, params);
    }

    public void record(String event, Map<String, Object> params) {
        if (!listedEventSet.contains(event)) {
            upload(event, params, defaultChannel);
        } else {
            upload(event, params, listedChannel);
        }
    }

    /**
     * Changes the caller's map in place, so the map must be mutable. If the recorder throws an
     * IllegalArgumentException or IllegalStateException, the event is dropped without a sign and
     * the listener is skipped. The version is 0 when Carrack has no Assist yet.
     */
    private void upload(String event, Map<String, Object> params, String channel) {
        if (!this.assist.canUploadInfo()) {
            return;
        }

        try {
            params.put(Strings.get(""), (Carrack.getAssist() != null ? Carrack.getAssist().getVersion() : 0));
            params.put(Strings.get(""), 781);
            params.put(Strings.get(""), Strings.get(""));
            params.put(Strings.get(""), Carrack.startInitializeTime);
            params.put(Strings.get(""), Carrack.sProcessId);
            params.put(Strings.get(""), Carrack.sProcessStartTime);
            params.put(Strings.get(""), Carrack.sProcessShortName);
            params.put(Strings.get(""), Build.VERSION.RELEASE);
            UsageRecorder.record(channel, event, params);
            if (listener != null) {
                listener.report(channel, event, params);
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
        }
    }

}
