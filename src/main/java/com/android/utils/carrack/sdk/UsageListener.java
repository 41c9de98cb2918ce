package com.android.utils.carrack.sdk;

import java.util.Map;

/**
 * Hears every uploaded record. UsageReporter has already handed each one to UsageRecorder, and the
 * analytics upload behind this listener is not rebuilt, so it keeps and writes nothing.
 */
public class UsageListener {
    public void report(String channel, String event, Map<String, Object> params) {
    }
}
