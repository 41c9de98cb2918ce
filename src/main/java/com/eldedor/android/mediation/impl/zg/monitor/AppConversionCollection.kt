package com.eldedor.android.mediation.impl.zg.monitor

import com.daltedex.usage.UsageRecorder

/**
 * The ZG events, written to the usage records under the channel "zg".
 */
class AppConversionCollection private constructor() {

    fun recordData(event: String, info: HashMap<String, Any>) {
        UsageRecorder.record("zg", event, info)
    }

    companion object {
        private val instance = AppConversionCollection()

        @JvmStatic
        fun getInstance() = instance
    }
}
