/*
 * Holds mutable SDK settings as plain properties with empty, zero, false or NONE defaults.
 * whiteList and blackList stay null until assigned, so readers must handle null.
 */
package com.velrovo.trace.sdk

import com.velrovo.trace.common.Constant

internal class SdkSettings {

    var serverUrl = ""
    var appId = ""
    var lastSyncTime: Long = 0
    var channel = ""
    var sampleRate = 0
    var networkType = ""
    var wifiOnly = false
    var compressed = false
    var encrypted = false
    var transferType: Constant.TransferType = Constant.TransferType.NONE
    var batchSize = 0
    var whiteList: MutableList<String>? = null
    var blackList: MutableList<String>? = null
    var maxRetry = 0
    var timeout = 0

}
