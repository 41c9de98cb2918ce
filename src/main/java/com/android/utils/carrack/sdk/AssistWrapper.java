/*
 * Passes every Assist call through to the host's Assist given at construction. recordRainbowData
 * records through the host first and then, if setListener has supplied a listener, hands the same
 * channel, event and params to it. Calls made while no listener is set reach the host alone.
 */
package com.android.utils.carrack.sdk;

import android.content.Context;

import com.android.utils.carrack.assist.Assist;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's Assist as the SDK sees it: every call goes to the host's, and rainbow data recorded
 * through it is also reported to the usage listener.
 */
public class AssistWrapper implements Assist {
    private final Assist assist;
    /**
     * Null until setListener is called; setting null again stops the reporting.
     */
    private UsageListener listener;

    public AssistWrapper(Assist assist) {
        this.assist = assist;
    }

    public void setListener(UsageListener listener) {
        this.listener = listener;
    }

    @Override
    public void initializeUsage(Context context) {
        assist.initializeUsage(context);
    }

    @Override
    public void recordRainbowData(String channel, String event, Map<String, Object> params) {
        // The host and the listener get the same params map object, so a change made by one is
        // seen by the other.
        assist.recordRainbowData(channel, event, params);
        if (listener != null) {
            listener.report(channel, event, params);
        }
    }

    @Override
    public boolean debugMode() {
        return assist.debugMode();
    }

    @Override
    public HashMap<Integer, String> getBackupMediationConfigs() {
        return assist.getBackupMediationConfigs();
    }

    @Override
    public HashMap<Integer, String> getBackupFunctionConfigs() {
        return assist.getBackupFunctionConfigs();
    }

    @Override
    public boolean canUploadInfo() {
        return assist.canUploadInfo();
    }

    @Override
    public int getVersion() {
        return assist.getVersion();
    }

    @Override
    public String getServerAddress() {
        return assist.getServerAddress();
    }
}
