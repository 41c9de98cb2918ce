/*
 * Registers the Klevin network with the engine through four loader types. Each type is an
 * anonymous BaseMaterialLoaderType whose createLoadImpl builds the matching Klevin loader for a
 * space and placement. checkInitConfig insists only on a non-empty app_id. initialize stores the
 * engine's uniform in the companion so the Kotlin materials can reach it. The strip, draw and
 * notification lists, the Adm utils and the install-toast helper are null.
 */
package com.eldedor.android.mediation.impl.kv

import android.content.Context
import android.text.TextUtils
import com.eldedor.android.mediation.api.IInstallToastHelper
import com.eldedor.android.mediation.api.StripSize
import com.eldedor.android.mediation.impl.BaseMaterialLoaderType
import com.eldedor.android.mediation.impl.BuildConfig
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.IPlatform
import com.eldedor.android.mediation.impl.IPlatformUniform
import com.eldedor.android.mediation.impl.LoadImpl
import com.eldedor.android.mediation.tracking.IAdmUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Klevin adapter. The SDK needs no init call: it finds the application itself, so initialize only
 * keeps the uniform.
 */
class KvPlatform : IPlatform {

    companion object {
        /**
         * Set in initialize, read by the Kotlin materials. Reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var platformUniform: IPlatformUniform
    }

    /**
     * In the constructor call, this is the KvPlatform. Inside createLoadImpl, this is the
     * anonymous type, which the loader receives. Kind 2 is popup. The size argument is ignored, as
     * no Klevin format here is a strip.
     */
    private val interstitialType = object : BaseMaterialLoaderType(this, "klevin_interstitial", 2) {
        override fun createLoadImpl(mediationSpace: Int, placement: String?, size: StripSize?): LoadImpl =
            KlevinInterstitialLoad(mediationSpace, placement, this)
    }

    private val nativeType = object : BaseMaterialLoaderType(this, "klevin_native", 1) {
        override fun createLoadImpl(mediationSpace: Int, placement: String?, size: StripSize?): LoadImpl =
            KlevinNativeLoad(mediationSpace, placement, this)
    }

    private val rewardType = object : BaseMaterialLoaderType(this, "klevin_reward", 4) {
        override fun createLoadImpl(mediationSpace: Int, placement: String?, size: StripSize?): LoadImpl =
            KlevinRewardLoad(mediationSpace, placement, this)
    }

    /**
     * Kind 6 is splash; the engine reaches this type through getSplashType.
     */
    private val splashType = object : BaseMaterialLoaderType(this, "klevin_splash", 6) {
        override fun createLoadImpl(mediationSpace: Int, placement: String?, size: StripSize?): LoadImpl =
            KlevinSplashLoad(mediationSpace, placement, this)
    }

    /**
     * context and allPlatformConfig are not read. For {} optString gives "", so require throws
     * IllegalArgumentException with the message below.
     */
    override fun checkInitConfig(context: Context?, platformConfig: JSONObject, allPlatformConfig: JSONArray?): Boolean {
        // A missing or empty app_id throws IllegalArgumentException here instead of returning
        // false.
        require(!TextUtils.isEmpty(platformConfig.optString("app_id"))) {
            "no klevin app_id, set it in eldedor_mediation_init_config"
        }
        return true
    }

    override fun initialize(context: Context, uniform: IPlatformUniform): Boolean {
        // Each call overwrites the value, so the materials read whichever uniform was stored last.
        platformUniform = uniform
        return true
    }

    override fun getName(): String = "klevin"

    /** The SDK reports no version, so the adapter's build gives it. */
    override fun getVersion(): String = BuildConfig.VERSION_NAME

    override fun getAdmUtils(): IAdmUtils? = null

    override fun getInstallToastHelper(): IInstallToastHelper? = null

    /**
     * Each call builds a new read-only one-element list around the same type object.
     */
    override fun getEmbeddedType(): List<IMaterialLoaderType>? = listOf(nativeType)

    override fun getPopupType(): List<IMaterialLoaderType>? = listOf(interstitialType)

    /**
     * Null marks a format Klevin does not serve here, as IPlatform allows.
     */
    override fun getStripType(): List<IMaterialLoaderType>? = null

    override fun getIncentiveType(): List<IMaterialLoaderType>? = listOf(rewardType)

    override fun getSplashType(): List<IMaterialLoaderType>? = listOf(splashType)

    override fun getDrawType(): List<IMaterialLoaderType>? = null

    override fun getNotificationType(): List<IMaterialLoaderType>? = null
}
