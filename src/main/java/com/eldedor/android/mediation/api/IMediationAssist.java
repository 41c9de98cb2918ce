package com.eldedor.android.mediation.api;

/**
 * The host's assist, given to the engine at init.
 */
public interface IMediationAssist {
}
