package com.android.utils.carrack.assist;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * What the host app gives the Carrack SDK: its usage recording, settings and backup configs.
 */
public interface Assist {
    void initializeUsage(Context context);

    /** The shape of RainbowUsage's data recorder. */
    void recordRainbowData(String channel, String event, Map<String, Object> params);

    boolean debugMode();

    HashMap<Integer, String> getBackupMediationConfigs();

    HashMap<Integer, String> getBackupFunctionConfigs();

    boolean canUploadInfo();

    int getVersion();

    /** The base address of the config server, e.g. "https://host". */
    String getServerAddress();
}
