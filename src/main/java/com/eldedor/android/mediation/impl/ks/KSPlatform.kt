/*
 * Registers the ad SDK as one mediation platform: it checks config, initializes the SDK and hands
 * out the loaders for each ad placement type. checkInitConfig must run before initialize, because
 * initialize builds the SDK config from the appId that checkInitConfig stores. initialize also
 * fills hostContext and sPlatformUniform in the companion, which other classes read statically;
 * reading either before then throws, since both are lateinit. Unsupported types return null, while
 * embedded, incentive, popup, splash and strip each return loaders built with this instance.
 */
package com.eldedor.android.mediation.impl.ks

import android.content.Context
import android.text.TextUtils
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.SdkConfig
import com.eldedor.android.mediation.api.IInstallToastHelper
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.IPlatform
import com.eldedor.android.mediation.impl.IPlatformUniform
import com.eldedor.android.mediation.tracking.IAdmUtils
import org.json.JSONArray
import org.json.JSONObject

class KSPlatform : IPlatform {

    companion object {
        const val enabled = true

        /**
         * Passed to SdkConfig in initialize, so it only takes effect if set before that call.
         */
        @JvmField
        var debug = false

        /**
         * Read by the reward and full-screen video relay activities to choose landscape playback.
         */
        @JvmField
        var landscape = false

        /**
         * Set only in initialize; getAppContext throws UninitializedPropertyAccessException if
         * called earlier.
         */
        lateinit var hostContext: Context

        lateinit var sPlatformUniform: IPlatformUniform

        fun getAppContext(): Context = hostContext
    }

    /**
     * Null until checkInitConfig runs; after that it holds app_id, or an empty string when the key
     * is absent.
     */
    private var appId: String? = null

    override fun checkInitConfig(context: Context?, platformConfig: JSONObject, allPlatformConfig: JSONArray): Boolean {
        appId = platformConfig.optString("app_id")
        // A missing or empty app_id raises IllegalArgumentException here instead of returning
        // false.
        require(!TextUtils.isEmpty(appId)) { "no kuaishou app_id, set it in eldedor_mediation_init_config" }
        return true
    }

    override fun getAdmUtils(): IAdmUtils? {
        return KsAdmUtils()
    }

    override fun getDrawType(): List<IMaterialLoaderType>? {
        return null
    }

    override fun getEmbeddedType(): List<IMaterialLoaderType>? {
        return listOf(
                KsLoaderTypes.getNativeLoader(this),
        )
    }

    override fun getIncentiveType(): List<IMaterialLoaderType> {
        return listOf(KsLoaderTypes.getRewardLoader(this))
    }

    override fun getInstallToastHelper(): IInstallToastHelper? {
        return null
    }

    override fun getName(): String {
        return "kuaishou"
    }

    override fun getNotificationType(): List<IMaterialLoaderType>? {
        return null
    }

    override fun getPopupType(): List<IMaterialLoaderType>? {
        return listOf(
                KsLoaderTypes.getInterstitialLoader(this),
                KsLoaderTypes.getInterstitial2Loader(this),
        )
    }

    override fun getSplashType(): List<IMaterialLoaderType>? {
        return listOf(KsLoaderTypes.getSplashLoader(this))
    }

    override fun getStripType(): List<IMaterialLoaderType>? {
        return listOf(KsLoaderTypes.getFeedsLoader(this))
    }

    override fun getVersion(): String = KsAdSDK.getSDKVersion()

    override fun initialize(context: Context, platformUniform: IPlatformUniform): Boolean {
        hostContext = context
        sPlatformUniform = platformUniform
        // The SDK's own boolean result becomes this platform's init result.
        return KsAdSDK.init(context, SdkConfig.Builder().appId(appId).debug(debug).build())
    }
}
