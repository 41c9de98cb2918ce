package com.velrovo.trace.sdk

/**
 * The config address on the app's server: the system property "bbase.server" when set,
 * otherwise the app's own server address.
 */
internal object ConfigServer {

    private const val DEFAULT_SERVER_ADDRESS = "https://api.game.example"

    fun getUrl(): String {
        return System.getProperty("bbase.server", DEFAULT_SERVER_ADDRESS) + "/trace/config"
    }

}
