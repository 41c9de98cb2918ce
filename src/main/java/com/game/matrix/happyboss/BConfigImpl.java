/*
 * Supplies a fixed IBConfig: VIP is off, the privacy policy gives one contact value for every
 * region, user agreement values are empty, the server address is constant, and polling does
 * nothing. Several lookups return null or empty strings, so callers of this config must accept
 * those.
 */
package com.game.matrix.happyboss;

import android.util.Log;

import com.android.utils.carrack.sdk.IconAssist;
import com.daltedex.business.config.IBConfig;
import com.daltedex.business.daemon.IBBasePolling;
import com.daltedex.tark.privacy.RegionUrls;

import java.util.ArrayList;
import java.util.HashMap;

class BConfigImpl implements IBConfig {
    @Override
    public boolean isVip() {
        return false;
    }

    @Override
    public RegionUrls getPrivacyPolicyURL() {
        // Builds a new RegionUrls object on each call; all four regions return the same value.
        return new RegionUrls() {
            @Override
            public String getCN() {
                return "contact@mail.example";
            }

            @Override
            public String getUS() {
                return "contact@mail.example";
            }

            @Override
            public String getOther() {
                return "contact@mail.example";
            }

            @Override
            public String getEEA() {
                return "contact@mail.example";
            }
        };
    }

    @Override
    public RegionUrls getUserAgreementURL() {
        return new RegionUrls() {
            @Override
            public String getCN() {
                return "";
            }

            @Override
            public String getUS() {
                return "";
            }

            @Override
            public String getOther() {
                return "";
            }

            @Override
            public String getEEA() {
                return "";
            }
        };
    }

    @Override
    public void allowPersonalizedUsageCollect(boolean allow) {
        // Only logs the choice; nothing is stored, so the values the other methods return do not
        // change.
        Log.i("BConfigImpl", "allowPersonalizedUsageCollect: " + allow);
    }

    @Override
    public String getAppName() {
        return "";
    }

    @Override
    public String getServerAddress() {
        return "https://api.game.example";
    }

    @Override
    public String getLoginToken() {
        return "";
    }

    @Override
    public String getFeedBackEmailAddress() {
        return "";
    }

    @Override
    public boolean isDelayActivateAfterPrivacyPolicyAccepted() {
        return false;
    }

    @Override
    public IconAssist getIconAssist() {
        // No IconAssist is supplied, so callers get null.
        return null;
    }

    @Override
    public IBBasePolling getBBasePolling() {
        // Both polling callbacks are empty, so neither a scheduled poll nor the daily enabled flag
        // has any effect here.
        return new IBBasePolling() {
            @Override
            public void pollingAction() {

            }

            @Override
            public void pollingActionByDay(boolean enabled) {

            }
        };
    }

    @Override
    public String targetAppBuildTime() {
        // Returns the same fixed string on every call.
        return "test";
    }

    @Override
    public ArrayList<String> getValidPublicKey() {
        // Null here and in both backup config maps below, so no key list and no backup configs are
        // supplied.
        return null;
    }

    @Override
    public HashMap<Integer, String> getBackupMediationConfigs() {
        return null;
    }

    @Override
    public HashMap<Integer, String> getBackupFunctionConfigs() {
        return null;
    }

    @Override
    public boolean enableIconFeature() {
        return true;
    }

    @Override
    public boolean useTokenV2() {
        return false;
    }

    @Override
    public boolean riskSwitchControlFunctionEnabled() {
        return false;
    }
}
