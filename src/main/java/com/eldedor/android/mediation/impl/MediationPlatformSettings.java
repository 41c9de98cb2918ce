package com.eldedor.android.mediation.impl;

/**
 * SDK options that the host sets before the engine starts.
 */
public class MediationPlatformSettings {
    public static class TTSettings {
        public static boolean supportMultiProcess = false;
    }
}
