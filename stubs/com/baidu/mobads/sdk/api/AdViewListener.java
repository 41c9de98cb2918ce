// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), not rebuilt: the called members only.
package com.baidu.mobads.sdk.api;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdReady(AdView adView);
    void onAdFailed(String message);
    void onAdShow(JSONObject info);
    void onAdClick(JSONObject info);
    void onAdClose(JSONObject info);
    void onAdSwitch();
}
