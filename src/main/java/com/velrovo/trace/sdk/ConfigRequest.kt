package com.velrovo.trace.sdk

/**
 * The JSON body of a config request; Gson writes the field names as the keys.
 */
internal class ConfigRequest(
    val token: String,
    val identifier: String,
    val appId: String,
    val packageName: String,
    val version: String
)
