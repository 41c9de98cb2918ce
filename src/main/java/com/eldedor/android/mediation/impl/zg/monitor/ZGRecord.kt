package com.eldedor.android.mediation.impl.zg.monitor

/**
 * An app that the user got through a clicked app ad, keyed by its package. Times are epoch ms,
 * 0 until the event happens.
 *
 * @property tu the mediation space of the clicked ad
 * @property apkPath the downloaded APK, when the network told where it is
 * @property downloadedIsCache and [recordSource] (1: a specific source) are read by the loader's
 * exclusions; no reporter here sets them, so they keep their defaults
 */
data class ZGRecord(
        val packageName: String = "",
        val appName: String = "",
        val iconUrl: String = "",
        val tu: Int = 0,
        val adConfigId: Int = 0,
        val sspId: Int = 0,
        val placement: String = "",
        val reqId: String = "",
        var apkPath: String? = null,
        var downloadTime: Long = 0,
        var installTime: Long = 0,
        var activateTime: Long = 0,
        var lastOpenTime: Long = 0,
        var isInstalled: Boolean = false,
        var isOpened: Boolean = false,
        val downloadedIsCache: Boolean = false,
        val recordSource: Int = 0)
