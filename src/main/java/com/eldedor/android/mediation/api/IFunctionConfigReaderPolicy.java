/*
 * Gives the reader policy's ad-free and ad-frequency maps and whether the policy is enabled.
 */
package com.eldedor.android.mediation.api;

import java.util.Map;

public interface IFunctionConfigReaderPolicy {
    Map<String, Integer> getAdFreeReaderPolicy();

    Map<String, Integer> getAdFrequencyReaderPolicy();

    boolean isAdReaderPolicyEnable();
}
