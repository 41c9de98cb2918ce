/*
 * Wraps another IBConfig and passes each call through to it unchanged, except getServerAddress,
 * which first normalizes the address. Callers get the same values as from the wrapped config, with
 * a usable address guaranteed.
 */
package com.daltedex.business.config

import com.android.utils.carrack.sdk.IconAssist
import com.daltedex.business.daemon.IBBasePolling
import com.daltedex.tark.privacy.RegionUrls

class BConfigWrapper(private val ibConfig: IBConfig) : IBConfig {

    companion object {
        private const val DEFAULT_SERVER_ADDRESS = "https://server.example"
    }

    override fun getServerAddress(): String {
        var address = ibConfig.serverAddress
        if (address.isNullOrBlank()) return DEFAULT_SERVER_ADDRESS
        if (!address.startsWith("https://") && !address.startsWith("http://")) {
            address = "https://$address"
        }
        return address
    }

    /**
     * Only forwards the flag. The wrapper keeps no state of its own.
     */
    override fun allowPersonalizedUsageCollect(enable: Boolean) {
        ibConfig.allowPersonalizedUsageCollect(enable)
    }

    @Deprecated("Deprecated in Java")
    override fun enableIconFeature(): Boolean {
        return ibConfig.enableIconFeature()
    }

    override fun getAppName(): String? {
        return ibConfig.appName
    }

    override fun getBBasePolling(): IBBasePolling? {
        return ibConfig.bBasePolling
    }

    override fun getBackupFunctionConfigs(): HashMap<Int, String>? {
        return ibConfig.backupFunctionConfigs
    }

    override fun getBackupMediationConfigs(): HashMap<Int, String>? {
        return ibConfig.backupMediationConfigs
    }

    override fun getFeedBackEmailAddress(): String? {
        return ibConfig.feedBackEmailAddress
    }

    @Deprecated("Deprecated in Java")
    override fun getIconAssist(): IconAssist? {
        return ibConfig.iconAssist
    }

    override fun getLoginToken(): String? {
        return ibConfig.loginToken
    }

    override fun getPrivacyPolicyURL(): RegionUrls? {
        return ibConfig.privacyPolicyURL
    }

    override fun getUserAgreementURL(): RegionUrls? {
        return ibConfig.userAgreementURL
    }

    override fun getValidPublicKey(): ArrayList<String>? {
        return ibConfig.validPublicKey
    }

    override fun isDelayActivateAfterPrivacyPolicyAccepted(): Boolean {
        return ibConfig.isDelayActivateAfterPrivacyPolicyAccepted
    }

    override fun isVip(): Boolean {
        return ibConfig.isVip
    }

    override fun riskSwitchControlFunctionEnabled(): Boolean {
        return ibConfig.riskSwitchControlFunctionEnabled()
    }

    override fun targetAppBuildTime(): String? {
        return ibConfig.targetAppBuildTime()
    }

    override fun useTokenV2(): Boolean {
        return ibConfig.useTokenV2()
    }
}
