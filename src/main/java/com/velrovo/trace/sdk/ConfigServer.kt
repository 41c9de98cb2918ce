package com.velrovo.trace.sdk

/**
 * The config address on the app's server (TraceSdk.setServerAddress).
 */
internal object ConfigServer {

    @Volatile
    var serverAddress = ""

    fun getUrl(): String {
        return "$serverAddress/trace/config"
    }

}
