/*
 * Every ad event goes through recordAD, which copies the caller's extras, adds ad_space, call_id
 * and placement, and passes the map to UsageRecorder under the channel noah. The overloads taking
 * a transaction id carry no extras; record handles any other event with a copy of its params.
 */
package com.daltedex.business.func.noah.usage;

import com.daltedex.usage.UsageRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad layer's usage records, written through UsageRecorder. The shown, click and close records
 * of an ad carry its space, the id that links one display's records, its placement and the
 * caller's extras.
 */
public class UsageManager {
    /**
     * Every record of this class goes to this channel.
     */
    private static final String CHANNEL = "noah";
    private static final String EVENT_AD_SHOWN = "/HDS/AD_SHOWN";
    private static final String EVENT_AD_CLICK = "/HDS/AD_CLICK";
    private static final String EVENT_AD_CLOSE = "/HDS/AD_CLOSE";

    public void record(String event, Map<String, ?> params) {
        // Copied into a HashMap<String, Object> because UsageRecorder takes that type; the
        // caller's map is left unchanged.
        UsageRecorder.record(CHANNEL, event, new HashMap<String, Object>(params));
    }

    public void recordADShown(int adSpace, String transactionId, String placement) {
        recordAD(EVENT_AD_SHOWN, adSpace, null, transactionId, placement);
    }

    public void recordADShown(int adSpace, Map<String, ?> extras, String callId, String placement) {
        recordAD(EVENT_AD_SHOWN, adSpace, extras, callId, placement);
    }

    public void recordADClick(int adSpace, String transactionId, String placement) {
        recordAD(EVENT_AD_CLICK, adSpace, null, transactionId, placement);
    }

    public void recordADClick(int adSpace, Map<String, ?> extras, String callId, String placement) {
        recordAD(EVENT_AD_CLICK, adSpace, extras, callId, placement);
    }

    public void recordADClose(int adSpace, String transactionId, String placement) {
        recordAD(EVENT_AD_CLOSE, adSpace, null, transactionId, placement);
    }

    public void recordADClose(int adSpace, Map<String, ?> extras, String callId, String placement) {
        recordAD(EVENT_AD_CLOSE, adSpace, extras, callId, placement);
    }

    private void recordAD(String event, int adSpace, Map<String, ?> extras, String callId, String placement) {
        // The fixed keys are put after the extras, so they win: extras {placement: feed} with
        // placement home records home.
        HashMap<String, Object> params = extras == null ? new HashMap<>() : new HashMap<String, Object>(extras);
        params.put("ad_space", adSpace);
        params.put("call_id", callId);
        params.put("placement", placement);
        UsageRecorder.record(CHANNEL, event, params);
    }
}
