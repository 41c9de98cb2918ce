package com.eldedor.android.mediation.api;

import java.util.Map;

/**
 * The host app's side, given to the engine at init: it takes the engine's records (shown, click).
 */
public interface IMediationHost {
    void record(String event, Map<String, Object> params);
}
