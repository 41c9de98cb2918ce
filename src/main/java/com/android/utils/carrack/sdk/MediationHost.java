package com.android.utils.carrack.sdk;

import com.android.utils.carrack.assist.Assist;
import com.eldedor.android.mediation.api.IMediationHost;

import java.util.HashMap;
import java.util.Map;

/**
 * The host side that the mediation SDK gets: its records go out through Carrack's UsageReporter
 * (which adds its own fields to a copy, not to the SDK's map).
 */
public class MediationHost implements IMediationHost {
    private final UsageReporter usage;

    public MediationHost(Assist assist, UsageReporter usage) {
        this.usage = usage;
    }

    @Override
    public void record(String event, Map<String, Object> params) {
        usage.record(event, new HashMap<>(params));
    }
}
