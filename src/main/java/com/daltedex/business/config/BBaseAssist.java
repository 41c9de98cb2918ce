package com.daltedex.business.config;

import android.content.Context;

import com.android.utils.carrack.assist.Assist;
import com.daltedex.usage.UsageRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * The Assist that the ad layer gives Carrack, made from the app's IBConfig: its backup configs
 * and its server address (through BConfigWrapper; the system property "bbase.server" overrides
 * it), the debug flag and app version the ad layer passes. Usage may always be uploaded.
 */
public class BBaseAssist implements Assist {
    private final IBConfig config;
    private final boolean debug;
    private final int version;

    public BBaseAssist(IBConfig config, boolean debug, int version) {
        this.config = new BConfigWrapper(config);
        this.debug = debug;
        this.version = version;
    }

    /** UsageRecorder needs no setting up. */
    @Override
    public void initializeUsage(Context context) {
    }

    @Override
    public void recordRainbowData(String channel, String event, Map<String, Object> params) {
        UsageRecorder.record(channel, event, params);
    }

    @Override
    public boolean debugMode() {
        return debug;
    }

    @Override
    public HashMap<Integer, String> getBackupMediationConfigs() {
        return config.getBackupMediationConfigs();
    }

    @Override
    public HashMap<Integer, String> getBackupFunctionConfigs() {
        return config.getBackupFunctionConfigs();
    }

    @Override
    public boolean canUploadInfo() {
        return true;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public String getServerAddress() {
        return System.getProperty("bbase.server", config.getServerAddress());
    }
}
