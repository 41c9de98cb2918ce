/*
 * Declares what the ad layer reads from the host: VIP status, per-region policy and agreement
 * URLs, app name, server address, login token, feedback address, valid public keys, backup
 * mediation and function configs keyed by integer, polling hooks and several feature switches.
 * allowPersonalizedUsageCollect is the only method that passes a value to the host.
 */
package com.daltedex.business.config;

import com.android.utils.carrack.sdk.IconAssist;
import com.daltedex.business.daemon.IBBasePolling;
import com.daltedex.tark.privacy.RegionUrls;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the host app tells the ad layer about itself.
 */
public interface IBConfig {
    boolean isVip();

    RegionUrls getPrivacyPolicyURL();

    RegionUrls getUserAgreementURL();

    void allowPersonalizedUsageCollect(boolean allow);

    String getAppName();

    String getServerAddress();

    String getLoginToken();

    String getFeedBackEmailAddress();

    boolean isDelayActivateAfterPrivacyPolicyAccepted();

    @Deprecated
    IconAssist getIconAssist();

    IBBasePolling getBBasePolling();

    String targetAppBuildTime();

    ArrayList<String> getValidPublicKey();

    HashMap<Integer, String> getBackupMediationConfigs();

    HashMap<Integer, String> getBackupFunctionConfigs();

    @Deprecated
    boolean enableIconFeature();

    boolean useTokenV2();

    boolean riskSwitchControlFunctionEnabled();
}
