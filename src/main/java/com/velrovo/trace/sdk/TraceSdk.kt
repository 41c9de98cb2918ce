package com.velrovo.trace.sdk

import android.content.Context
import android.provider.Settings

/**
 * Entry point of the trace SDK: start asks the server for the config, and a successful answer
 * replaces the settings.
 */
object TraceSdk {

    @Volatile
    @JvmField
    internal var settings = SdkSettings()

    @JvmStatic
    fun setServerAddress(address: String) {
        ConfigServer.serverAddress = address
    }

    @JvmStatic
    fun start(context: Context, token: String, appId: String) {
        val identifier =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        ConfigClient.requestConfig(token, appId, identifier, context.packageName) { response ->
            response?.data?.let { settings = it }
        }
    }

}
