package com.velrovo.trace.sdk

/**
 * The server's answer: code 0 means success, and data holds the settings then.
 */
internal class ConfigResponse {

    var code = -1
    var data: SdkSettings? = null

}
