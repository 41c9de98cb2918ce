package com.eldedor.android.mediation.api;

import java.util.List;

import org.json.JSONObject;

/**
 * A space's function config: impression and click limits and intervals per platform or position
 * ("ALL" for all), and the reader policy.
 */
public interface IFunctionConfig {
    int getClickInterval(String platform);

    int getClickIntervalForAll();

    int getClickLimit(String platform);

    int getClickLimitForAll();

    int getConfigErrorCode();

    String getFunctionConfig();

    int getImpressionInterval(String platform);

    int getImpressionIntervalForAll();

    int getImpressionLimit(String platform);

    int getImpressionLimitForAll();

    JSONObject getTemplate(String pos);

    List<JSONObject> getTemplates(String pos);

    IFunctionConfigReaderPolicy getReaderPolicyConfig();

    String getReferrer();

    String getVersion();
}
