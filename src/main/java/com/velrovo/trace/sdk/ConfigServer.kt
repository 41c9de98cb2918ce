package com.velrovo.trace.sdk

/**
 * The config address on the app's server: the system property "bbase.server" when set,
 * otherwise the app's own server address (TraceSdk.setServerAddress).
 */
internal object ConfigServer {

    @Volatile
    var serverAddress = ""

    fun getUrl(): String {
        return System.getProperty("bbase.server", serverAddress) + "/trace/config"
    }

}
