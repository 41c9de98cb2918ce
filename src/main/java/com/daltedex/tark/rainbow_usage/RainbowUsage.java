package com.daltedex.tark.rainbow_usage;

import java.util.Map;

/**
 * Rainbow usage data, handed to the recorder that the host sets.
 */
public class RainbowUsage {
    private static final RainbowUsage sInstance = new RainbowUsage();

    public interface DataRecorder {
        void record(String channel, String event, Map<String, Object> params);
    }

    private DataRecorder recorder;

    public static RainbowUsage getInstance() {
        return sInstance;
    }

    public void setDataRecorder(DataRecorder recorder) {
        this.recorder = recorder;
    }
}
