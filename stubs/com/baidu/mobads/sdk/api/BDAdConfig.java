// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), not rebuilt: the called members only.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.util.Log;

import standin.StandInAds;

/** The SDK's start-up settings; init() starts tracking the resumed activity for full-screen ads. */
public class BDAdConfig {
    private final Context context;
    private final String appName;
    private final String appsid;

    private BDAdConfig(Context context, String appName, String appsid) {
        this.context = context;
        this.appName = appName;
        this.appsid = appsid;
    }

    public void init() {
        StandInAds.track(context);
        Log.i("BaiduStandIn", "init app " + appName + " appsid " + appsid);
    }

    public static class Builder {
        private String appName;
        private String appsid;

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(context, appName, appsid);
        }
    }
}
