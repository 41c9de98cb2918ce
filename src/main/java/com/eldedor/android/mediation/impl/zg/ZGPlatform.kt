/*
 * Adds the ZG icon ads to the mediation layer as a platform that offers one embedded type and no
 * other kinds. initialize starts ZGSDK with the app context and then hands ZGRecordStore to
 * Repository. The embedded type's loaders are ZGIconLoaders. Status keeps whether usage stats may
 * be read, as the last refresh found it.
 */
package com.eldedor.android.mediation.impl.zg

import android.app.AppOpsManager
import android.content.Context
import android.os.Process
import com.eldedor.android.mediation.BuildConfig
import com.eldedor.android.mediation.api.IInstallToastHelper
import com.eldedor.android.mediation.api.Repository
import com.eldedor.android.mediation.api.StripSize
import com.eldedor.android.mediation.impl.BaseMaterialLoaderType
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.IPlatform
import com.eldedor.android.mediation.impl.IPlatformUniform
import com.eldedor.android.mediation.impl.LoadImpl
import com.eldedor.android.mediation.impl.zg.monitor.ZGSDK
import com.eldedor.android.mediation.tracking.IAdmUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * The ZG icon ads: apps that the user got through app ads. Initializing registers the ZG api that
 * keeps the clicked app ads.
 */
class ZGPlatform : IPlatform {

    /** Whether the records can be cleaned: the app may read the system's usage stats. */
    object Status {
        /**
         * Volatile, so a value that refresh writes on one thread is seen by readers on another;
         * false until the first refresh.
         */
        @Volatile
        private var cleanSupported = false

        fun refresh() {
            val appOps = ZGSDK.appContext.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            // Only MODE_ALLOWED counts; a default or denied mode leaves cleaning unsupported.
            @Suppress("DEPRECATION")
            cleanSupported = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                    ZGSDK.appContext.packageName) == AppOpsManager.MODE_ALLOWED
        }

        fun isCleanSupported() = cleanSupported
    }

    /**
     * Accepts any config, including null.
     */
    override fun checkInitConfig(context: Context?, platformInitConfig: JSONObject?, allConfigs: JSONArray?) = true

    override fun initialize(appContext: Context, uniform: IPlatformUniform?): Boolean {
        ZGSDK.init(appContext)
        Repository.setZGApi(ZGRecordStore)
        return true
    }

    override fun getName() = "zg"

    override fun getVersion(): String = BuildConfig.VERSION_NAME

    override fun getAdmUtils(): IAdmUtils? = null

    override fun getInstallToastHelper(): IInstallToastHelper? = null

    /**
     * Each call builds a new type object named zg_icon, with kind 1.
     */
    override fun getEmbeddedType(): List<IMaterialLoaderType> = listOf(object : BaseMaterialLoaderType(this, "zg_icon", 1) {
        override fun createLoadImpl(mediationSpace: Int, placement: String, size: StripSize?): LoadImpl =
                ZGIconLoader(mediationSpace, placement, this)
    })

    /**
     * Every kind except embedded is null here, so this platform adds nothing to them.
     */
    override fun getPopupType(): List<IMaterialLoaderType>? = null

    override fun getStripType(): List<IMaterialLoaderType>? = null

    override fun getIncentiveType(): List<IMaterialLoaderType>? = null

    override fun getSplashType(): List<IMaterialLoaderType>? = null

    override fun getDrawType(): List<IMaterialLoaderType>? = null

    override fun getNotificationType(): List<IMaterialLoaderType>? = null
}
